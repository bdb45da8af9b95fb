package com.tellenia.common.entity;

/**
 * 分页<br/>
 * <br/>
 * <br/>
 */
public class Page {
    /*** 当前页 **/
    public Integer curPage;
    /*** 页大小 **/
    public Integer pageSize;
    /*** 总共记录 **/
    public Integer totalSize;

}
