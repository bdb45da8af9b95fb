/*
 * Activity for the cart screen. After setting its layout and running init, it writes one UECLog
 * entry of type 1 through UECLogBiz.
 */
package com.tellenia.modules.cart.ui;

import android.os.Bundle;

import com.tellenia.R;
import com.tellenia.common.entity.UECLog;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.log.biz.UECLogBiz;

public class CartActivity extends ISSBaseActivity
{

    private String TAG = CartActivity.class.getSimpleName();

    /*
     * (non-Javadoc)
     * @see com.tellenia.common.intf.ui.ISSBaseActivity#onCreate(android.os.
     * Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart);
        init();
        // Runs after setContentView, so loadData executes once per creation of this activity.
        loadData();
    }

    private void loadData()
    {
        // Fetches the database handle from DBUtil before UECLogBiz stores the entry.
        db = DBUtil.getDB(this);
        UECLog entity = new UECLog();
        entity.type = 1;
        entity.content = "测试";
        entity.time = "2013-10-18";
        UECLogBiz logBiz = new UECLogBiz(this);
        logBiz.add(entity);
    }

    private void init()
    {
    
    }

    /*
     * (non-Javadoc)
     * @see com.tellenia.common.intf.ui.ISSBaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
