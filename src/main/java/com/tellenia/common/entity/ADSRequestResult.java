/*
 * One page of ad results, with paging counts, a success flag and a size next to the content array.
 */
package com.tellenia.common.entity;

/**
 * The type parameter AD hides the AD class of this package, so content holds whatever element type
 * the caller binds.
 */
public class ADSRequestResult<AD> extends NetEntity {

    private static final long serialVersionUID = 1L;

    /** 信息 */
    public AD[] content;
    /** 是不是第一页 */
    public boolean firstPage;
    /** 第几页 */
    public int number;
    /** 一页多少个 */
    public int numberOfElements;
    /** 总页数 */
    public int totalPages;
    /** 总条数 */
    public int totalElements;
    /** 是不是最后一页 */
    public boolean lastPage;
    /** 请求结果 */
    public boolean success;
    /** 大小 */
    public long size;
}
