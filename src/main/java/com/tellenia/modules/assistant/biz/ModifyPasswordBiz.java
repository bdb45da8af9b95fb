/*
 * Sends a password change request to the server. Both passwords are run through
 * ECBUtil.enCodeECBByKey and packed with the common request fields into a
 * ChangePassWordRequestParam. That object is serialized to JSON and URL-encoded into the json
 * query parameter. Two fixed parameters are appended, and the URL goes to
 * HttpClientComponent.invokeNetMethod, whose InvokeResult is returned unchanged.
 */
package com.tellenia.modules.assistant.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.ECBUtil;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.assistant.entity.ChangePassWordRequestParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.net.URLEncoder;

/**
 * 描述：修改密码
 */
public class ModifyPasswordBiz extends BaseNetBiz {

    private final String TAG = ModifyPasswordBiz.class.getSimpleName();

    /**
     * The database argument is ignored.
     */
    public ModifyPasswordBiz(Context context, final SQLiteDatabase db) {
        super(context);
    }

    /**
     * 修改密码
     */
    public InvokeResult ModifyPassword(String... params) {
        // params[0] is the old password and params[1] the new one; fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        ChangePassWordRequestParam Param = new ChangePassWordRequestParam();
        Param.commonParam = UECCommonUtil.buildCommonParam(context);
        Param.oldPwd = ECBUtil.enCodeECBByKey(params[0]);
        Param.newPwd = ECBUtil.enCodeECBByKey(params[1]);

        String strParam = JsonParser.object2Json(Param);
        String url = AppConstants.URL_DOMAIN_GBSS
                + "/gbss-mobile/front/gbss-mobile-account/password/modifyPasswordEncode" + "?json=";
        httpClient = HttpClientComponent.getInstance(context);
        // Only the JSON is URL-encoded. The type and checkNewByOld parameters are appended
        // afterwards, so their quotes are sent as written.
        strParam = URLEncoder.encode(strParam) + "&type='old'&checkNewByOld=''";
        url += strParam;
        InvokeResult invokeResult = httpClient.invokeNetMethod(url);
        return invokeResult;
    }
}
