/*
 * Lottery request naming a promotion code.
 */
package com.tellenia.common.entity;

public class LotteryEntity extends NetEntity {

    private static final long serialVersionUID = 1L;
    /** 促销编号 */
    public String promCode;

}
