/*
 * Processor the factory creates for the gbgoback: prefix; it keeps a second reference to the
 * context besides the inherited one. process compares the URL with that exact string, so a null
 * URL throws NullPointerException.
 */
package com.tellenia.webviewcomponent.webapp.processor;

import android.content.Context;

import com.tellenia.webviewcomponent.webapp.processor.intf.AbstractProcessor;

public class JumpProcessor extends AbstractProcessor{
    private Context context;
    public JumpProcessor(Context ctx){
        super(ctx);
        this.context=ctx;
    }

    @Override
    public void process(String url) {
        int count = 0;
        int next = count + 1;
        if (url.equals("gbgoback:")) {
        }
    }
}
