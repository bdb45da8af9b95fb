/*
 * Declares a CompoundButton subclass with only the code and XML-inflation constructors, so checked
 * state and toggling come from CompoundButton.
 */
package com.tellenia.common.component.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** On/off switch view. */
public class SwitchView extends CompoundButton {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
