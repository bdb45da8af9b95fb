/*
 * Keeps the local advertising table in step with the ad block in the application's cached guest
 * login result, and reads it back for display. getADSData pulls the bigAds JSON out of that cached
 * result. The anonymous updater parses it into AD objects, converts them with formNewEntity, and
 * stores them with storageMessage. synchronizeDataFromNet hands that updater to a LocalDataManager
 * built on the same database that the DAO uses. getBigADSListFromDB reads the published rows back
 * and drops repeated images.
 */
package com.tellenia.modules.advertising.ui.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.AD;
import com.tellenia.common.entity.ADSRequestResult;
import com.tellenia.common.entity.AdsDBEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ISSDataTableUpdate;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.modules.LocalDataManager;
import com.tellenia.modules.advertising.ui.dao.AdvertisingDao;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：广告
 */
public class AdvertisingBiz extends BaseNetBiz {
    /**
     * Set once in the constructor and shared by mDao and the LocalDataManager that
     * synchronizeDataFromNet creates.
     */
    private SQLiteDatabase db;
    private AdvertisingDao mDao;

    public AdvertisingBiz(Context context, SQLiteDatabase db) {
        super(context);
        this.db = null;
        this.db = db;
        mDao = new AdvertisingDao(db);
    }

    /**
     * 从本地数据库中获取数据
     */
    public List<AdsDBEntity> getBigADSListFromDB(Object... params) {
        // The DAO returns only rows with pubStatus = 1, ordered by sort, in a new ArrayList, so
        // removing from it here is allowed.
        List<AdsDBEntity> list = mDao.getListAll();
        // 去除重复数据
        if (list.isEmpty() != true) {
            // Keeps the first row for each bigPhoto, which is the one with the lowest sort. For
            // example, rows A(x), B(y), C(x) become A, B. Two null bigPhoto values also count as
            // the same image.
            if (list.size() > 1) {
                List<String> urls = new ArrayList<String>();
                List<AdsDBEntity> needDelAd = new ArrayList<AdsDBEntity>();
                for (int i = 0; i < list.size(); i++) {
                    AdsDBEntity ad = list.get(i);
                    if (urls.contains(ad.bigPhoto)) {
                        needDelAd.add(ad);
                    } else {
                        urls.add(ad.bigPhoto);
                    }
                }
                if (!needDelAd.isEmpty()) {
                    for (AdsDBEntity ad : needDelAd) {
                        list.remove(ad);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 从服务端获取数据
     */
    public InvokeResult getADSData(Object... params) {
        // Reads no network data of its own; it uses the guest login result the application already
        // holds.
        InvokeResult invokeResultLogin = Application.application.guestLoginInfoResult;
        InvokeResult invokeResult = new InvokeResult();
        if (invokeResultLogin.status == 0) {
            invokeResult.status = 0;
            JSONObject obj = null;
            try {
                // Any missing key on the path returnObject, guestEmcsInfo, bigAds throws
                // JSONException, which turns the result into status -1.
                obj = new JSONObject(invokeResultLogin.returnObject.toString());
                // The top-level success flag is read before obj is narrowed to the bigAds object,
                // because it is lost after that step.
                invokeResult.success = obj.getBoolean("success");
                obj = obj.getJSONObject("returnObject").getJSONObject("guestEmcsInfo").getJSONObject("bigAds");
            } catch (JSONException e) {
                LogUtil.e("AdvertisingException", e.toString());
                invokeResult.status = -1;
                invokeResult.returnObject = null;
                return invokeResult;
            }
            // On success returnObject holds the bigAds JSON as a string, which the updater casts
            // back to String.
            invokeResult.returnObject = obj.toString();
        } else {
            invokeResult.status = -1;
            invokeResult.returnObject = null;
        }
        return invokeResult;
    }

    /**
     * 定义一个数据处理引擎
     */
    private ISSDataTableUpdate updater = new ISSDataTableUpdate() {
        // Never reassigned, so getTableUpdateTimeFromRemoteServer always returns this initial
        // value.
        String time = "";

        // lastUpdateDate is ignored; every call reads the whole ad block from the cached login
        // result.
        public InvokeResult synchronize(String lastUpdateDate) {
            InvokeResult invokeResult = getADSData();
            if (invokeResult == null) {
                return invokeResult;
            } else if (invokeResult.status == 0) {
                String json = (String) invokeResult.returnObject;
                Type jsonType = new TypeToken<ADSRequestResult<AD>>() {
                }.getType();
                ADSRequestResult<AD> callbackEntity = (ADSRequestResult<AD>) JsonParser.json2Object(json, jsonType);
                // The success flag read from the outer login JSON overrides any success value
                // parsed from the bigAds block.
                callbackEntity.success = invokeResult.success;

                List<AdsDBEntity> AdsDBEntitys = new ArrayList<AdsDBEntity>();
                List<AD> ADList = new ArrayList<AD>();
                if (!callbackEntity.success) {
                    invokeResult = new InvokeResult();
                    invokeResult.status = -1;
                    invokeResult.returnObject = null;
                    return invokeResult;
                } else {
                    ADList = Arrays.asList(callbackEntity.content);
                    if (ADList != null) {
                        if (ADList.size() != 0) {
                            AdsDBEntitys = formNewEntity(ADList);// 从网络获取到的实体
                        }
                    }
                    // Stores only when at least one ad came back. An empty server list therefore
                    // leaves the table as it was, instead of reaching deleteRedundantAd, which
                    // would clear the table.
                    if (AdsDBEntitys != null) {
                        if (AdsDBEntitys.size() != 0) {
                            storageMessage(AdsDBEntitys);
                        }
                    }
                }
            }
            // Returns the status-0 result from getADSData, or its status -1 result unchanged.
            return invokeResult;
        }

        public String getTableUpdateTimeFromRemoteServer() {
            return time;
        }

        public String getTableName() {
            // Must match the table name that AdvertisingDao uses.
            return "t_welcomeads";
        }
    };

    /**
     * 表同步
     */
    public void synchronizeDataFromNet() {
        LocalDataManager tableSynManager = new LocalDataManager(db);
        tableSynManager.execute(updater);
    }

    /**
     * 持久化数据
     */
    public void storageMessage(List<AdsDBEntity> AdsEntitys) {
        AdsDBEntity ad = new AdsDBEntity();
        for (int i = 0; i < AdsEntitys.size(); i++) {
            ad = AdsEntitys.get(i);
            String photoCode = ad.photoCode;
            boolean isSame = mDao.CompareIsSame(photoCode);
            // 本地数据库中没有这条数据,插入
            if (!isSame) {
                mDao.insert(ad);
            }
        }
        mDao.deleteRedundantAd(AdsEntitys);
    }

    /**
     * 组装返回到界面的数据实体
     */
    public List<AdsDBEntity> formNewEntity(List<AD> ADList) {
        List<AdsDBEntity> dbList = new ArrayList<AdsDBEntity>();
        AD ad;
        for (int i = 0; i < ADList.size(); i++) {
            ad = ADList.get(i);
            AdsDBEntity bAD = new AdsDBEntity();
            bAD.photoCode = ad.photoCode;
            bAD.adType = ad.adType;
            bAD.pubStatus = ad.pubStatus;
            bAD.sort = ad.sort;
            bAD.bigPhoto = ad.bigPhoto;
            bAD.path = "";
            dbList.add(bAD);
        }
        return dbList;
    }
}
