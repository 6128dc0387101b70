/*
 * Lets a handler read the key and the value of the item at a given position.
 */
package com.zalridex.common.framework.ui.model;

public interface KeyValueItemSelectedListener {
    Object getItemKey(int position);

    Object getItemValue(int position);
}
