/*
 * Fetches the current account's message list from the GBSS server, merges it into the local
 * t_mynews table, and can report a message as read on the server. synchronizeDataMyNew hands the
 * updateMyNews callback to a LocalDataManager. Its synchronize calls getMyNews, which sends the
 * table's stored last-update time, then parses the JSON reply and inserts or updates each item
 * through MyNewsDao. The database handle given to the constructor is shared by the DAO, the
 * update-time lookup and the LocalDataManager. Failures are shown as toasts only when the class
 * was built with the flag set.
 */
package com.tellenia.modules.assistant.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.LocalDataManager;
import com.tellenia.modules.assistant.dao.MyNewsDao;
import com.tellenia.modules.assistant.entity.CommonRequestResult;
import com.tellenia.modules.assistant.entity.MyNews;
import com.tellenia.modules.assistant.entity.SalesRequestParam;
import com.tellenia.modules.tableupdateinfo.biz.TableUpdateBiz;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * “我的消息(my news)”显示Biz类
 * 
 */
public class MyNewsBiz extends BaseNetBiz {
    private SQLiteDatabase db = null;
    private final String TAG = MyNewsBiz.class.getSimpleName();
    /**
     * When true, synchronize shows a short toast for a failed request or an unexpected result
     * code; the two-argument constructor leaves it false, so syncing stays silent.
     */
    private boolean setFlagNew = false;
    private MyNewsDao mMyNewsDao;
    private Context mContext;

    public MyNewsBiz(Context context, SQLiteDatabase db) {
        super(context);
        this.db = db;
        mContext = context;
        mMyNewsDao = new MyNewsDao(db, mContext);

    }

    /**
     * Same as the two-argument constructor, but also sets setFlagNew, which decides whether
     * synchronize reports failures to the user.
     */
    public MyNewsBiz(Context context, SQLiteDatabase db, boolean setFlag) {
        super(context);
        this.db = db;
        mContext = context;
        mMyNewsDao = new MyNewsDao(db, mContext);
        setFlagNew = setFlag;

    }

    /**
     * Sends this message id to the server's set-read endpoint and returns the raw InvokeResult;
     * the local read column is not changed here.
     */
    public InvokeResult setReadMyNews(String id) {
        SalesRequestParam salesParam = new SalesRequestParam();
        salesParam.commonParam = UECCommonUtil.buildCommonParam(context);
        salesParam.id = id;
        String strParam = JsonParser.object2Json(salesParam);
        String url = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/news/setMyMsgRead?json=";
        // 初始化HttpClientService
        httpClient = HttpClientComponent.getInstance(context);

        InvokeResult result = httpClient.invokeNetMethod(url, strParam, "message");

        return result;
    }

    public InvokeResult getMyNews() {
        SalesRequestParam salesParam = new SalesRequestParam();
        salesParam.commonParam = UECCommonUtil.buildCommonParam(context);
        // The last-update time stored for t_mynews goes into the request body next to the common
        // parameters.
        salesParam.lastUpdateTime = TableUpdateBiz.getInstance(db).getTableUpdateTime(
                "t_mynews");
        String strParam = JsonParser.object2Json(salesParam);
        String url = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-business/news/getMyMsg?json=";
        // 初始化HttpClientService
        httpClient = HttpClientComponent.getInstance(context);

        InvokeResult result = httpClient.invokeNetMethod(url, strParam, "message");

        return result;
    }

    public void synchronizeDataMyNew() {
        LocalDataManager localDataManager = new LocalDataManager(db);
        localDataManager.execute(updateMyNews);
    }

    /**
     * Callback passed to LocalDataManager for table t_mynews; time keeps the server's
     * lastUpdateTime from the most recent synchronize that stored at least one item.
     */
    private ISSDataTableUpdate updateMyNews = new ISSDataTableUpdate() {
        String time = "";

        @Override
        public String getTableName() {
            return "t_mynews";
        }

        @Override
        public String getTableUpdateTimeFromRemoteServer() {
            // Returns the value written by synchronize; until a reply with items has been
            // processed it still holds its initial value, so it is meaningful only after
            // synchronize.
            return time;
        }

        @Override
        public InvokeResult synchronize(String lastUpdateDate) {
            InvokeResult result = getMyNews();

            // Status 0 means the HTTP call succeeded. The body is then parsed, and its result code
            // decides what happens: 0 stores the items, 3 is ignored silently, and any other code
            // shows the server's msg.
            if (result != null && result.status == 0) {
                MyNews myNews;
                // 获得请求返回的信息每一项的内容
                String content = (String) result.returnObject;
                // 设置数据解析的类型
                Type type = new TypeToken<CommonRequestResult<MyNews>>() {
                }.getType();
                // 解析数据，并得到需要显示的数据
                CommonRequestResult<MyNews> myNewsRequestresult = (CommonRequestResult<MyNews>) JsonParser
                        .json2Object(content, type);

                if (myNewsRequestresult.result == 0) {
                    List<MyNews> myNewsList = Arrays.asList(myNewsRequestresult.data);
                    // An empty data array leaves both the table and time unchanged.
                    if (myNewsList.size() != 0) {
                        myNews = new MyNews();
                        for (int i = 0; i < myNewsList.size(); i++) {
                            myNews = myNewsList.get(i);
                            // Upsert by id: an existing row with this id is overwritten by update,
                            // otherwise a new row is inserted, so receiving the same message twice
                            // keeps one row.
                            if (mMyNewsDao.CompareIsSame(myNewsList.get(i).id)) {
                                mMyNewsDao.update(myNews);
                            } else {
                                mMyNewsDao.insertMyNewsInfo(myNews);
                            }
                            // 获取表格的最后更新时间
                            time = myNewsRequestresult.lastUpdateTime;
                        }
                    }

                } else if (myNewsRequestresult.result == 3) {
                    // 结果码3时不提示
                } else {
                    if (setFlagNew) {
                        ViewUtil.showShortToast(mContext, myNewsRequestresult.msg);
                    }
                }

            } else {
                // Request failure: returnObject is used as the toast text.
                if (setFlagNew) {
                    ViewUtil.showShortToast(mContext, (String) result.returnObject);
                }
            }

            // The InvokeResult is returned whatever the parsed result code was, so a status of 0
            // alone does not show that items were stored.
            return result;
        }

    };
}
