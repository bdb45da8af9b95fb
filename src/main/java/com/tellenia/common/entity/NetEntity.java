/*
 * Base for request and response bodies. It adds a result message, common parameters, paging
 * fields, an id and an error code. initPageParam sets the paging fields and then calls the
 * initCommonParam hook.
 */
package com.tellenia.common.entity;

import com.tellenia.common.constants.AppConstants;

public class NetEntity extends Entity {

    private static final long serialVersionUID = 1L;
    public String resultMsg;

    public CommonParam[] commonParam;


    /** 分页信息当前第几页 */
    public Integer curPage;
    /** 分页信息一页显示多少条 */
    public Integer pageSize;
    /** 分页信息总共多少条 */
    public Integer totalSize;
    /** 唯一id */
    public String id;
    /** 错误码 */
    public Integer rcode;

    /** 初始化基类参数 */
    public void initPageParam() {
        pageSize = 30;
        curPage = AppConstants.PAGE_START;
        // Runs after paging is set, so an overriding initCommonParam already sees pageSize 30.
        initCommonParam();
    }

    /**
     * 子类覆写它，设置网络请求公共参数（用于数据埋点上传）<br>
     * 只有在请求网络且需要上传该参数的情况下覆写，其他情况不要用它。
     */
    protected void initCommonParam() {
    }

    /**
     * 当前页之后是否还有内容
     */
    public boolean hasNextPage() {
        // True only when all three values are set and totalSize exceeds curPage times pageSize.
        // For example, totalSize 75 with pageSize 30 gives true at curPage 2 (60) and false at
        // curPage 3 (90).
        return !(null == totalSize || null == pageSize || null == curPage) && totalSize > curPage * pageSize;
    }
}
