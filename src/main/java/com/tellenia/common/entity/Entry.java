package com.tellenia.common.entity;

/**
 * 无固定格式 <br>
 *
 * key value
 */
public class Entry extends NetEntity {

    /** key */
    public String key;

    /** value */
    public String value;

}
