/*
 * ConsumingTask subtype held as uiTask by the base activities.
 */
package com.tellenia.common.intf.ui;

import com.tellenia.common.entity.Entity;
import com.tellenia.common.intf.ConsumingTask;

public abstract class UIConsumingTask<E extends Entity> extends ConsumingTask<E>{
}
