package com.tellenia.modules.account.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.AccountLoginParam;
import com.tellenia.common.entity.CaptchaRequestParam;
import com.tellenia.common.entity.CheckGuestLoginRequestParam;
import com.tellenia.common.entity.ForGetEPWDRequestParam;
import com.tellenia.common.entity.GetPswRequestParam;
import com.tellenia.common.entity.GetPswRequestParam2;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.ModifyPasswordEncodeRequestParam;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.ECBUtil;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.account.entity.SendIdentifyingCodeRequestParam;
import com.tellenia.modules.account.entity.SendIdentifyingCodeRequestParam2;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：用户相关请求类
 */
public class AccountNetBiz extends BaseNetBiz {

    private final String TAG = AccountNetBiz.class.getSimpleName();

    private Context context;

    public AccountNetBiz(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 登录请求
     * @param param
     *            参数集合 [0]:包含帐号、密码、验证码、随机码的JSONObject
     * @return 登录结果
     */
    public InvokeResult login(Object... param) {
        AccountLoginParam accountLoginParam = new AccountLoginParam();
        accountLoginParam.commonParam = UECCommonUtil.buildCommonParam(context);
        try {
            JSONObject json = (JSONObject) param[0];
            accountLoginParam.dealerNo = json.getString("account");
            accountLoginParam.password = json.getString("password");
            accountLoginParam.captcha = json.getString("captcha");
            accountLoginParam.randomCode = json.getString("randomCode");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String strParam = JsonParser.object2Json(accountLoginParam);
        String url = AppConstants.URL_ACCOUNT_LOGIN;
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult invReslt = httpClient.invokeNetMethod(url, strParam);
        InvokeResult returnResult = new InvokeResult();
        if (invReslt.status == 0) {
            returnResult.status = 0;
            returnResult.returnObject = invReslt.returnObject;
        } else {
            returnResult.status = -1;
            Log.e("LOGIN", "LOGIN FAILED");
            returnResult.returnObject = invReslt.returnObject;
        }
        return returnResult;
    }

    /**
     * 先校验用户，再通过开放接口登录，并保存模块下载地址
     * @param param
     *            参数集合 [0]:包含帐号、密码、验证码、随机码的JSONObject
     * @return 登录结果
     */
    public InvokeResult loginOpenAPI(Object... param) {
        AccountLoginParam accountLoginParam = new AccountLoginParam();
        accountLoginParam.commonParam = UECCommonUtil.buildCommonParam(context);
        try {
            JSONObject json = (JSONObject) param[0];
            accountLoginParam.dealerNo = json.getString("account");
            accountLoginParam.password = json.getString("password");
            accountLoginParam.captcha = json.getString("captcha");
            accountLoginParam.randomCode = json.getString("randomCode");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        InvokeResult returnResult = checkGuestLogin(accountLoginParam.dealerNo);
        if (returnResult.status == 0) {
            if (returnResult.returnObject != null) {
                String myJsonresp = returnResult.returnObject.toString();
                boolean issuccess = false;
                try {
                    JSONObject mycheckjson = new JSONObject(myJsonresp);
                    issuccess = Boolean.valueOf(mycheckjson.getBoolean("success"));
                    if (issuccess) {
                        HttpClientComponent httpClient2 = HttpClientComponent.getInstance(context);
                        String url = AppConstants.URL_ACCOUNT_LOGIN_OPEN_API;
                        returnResult = httpClient2.login(url, accountLoginParam);
                        if (returnResult.status == 0) {
                            // 获取用户信息中的模块下载地址
                            HttpClientComponent httpClient3 = HttpClientComponent.getInstance(context);
                            String url2 = AppConstants.URL_GET_USER_INFO;
                            NetEntity netEntity = new NetEntity();
                            netEntity.commonParam = UECCommonUtil.buildCommonParam(context);
                            String versionRequest = JsonParser.object2Json(netEntity);
                            returnResult = httpClient3.invokeNetMethod(url2, versionRequest);
                            JSONObject mycheckjson2;
                            try {
                                mycheckjson2 = new JSONObject(returnResult.returnObject.toString());
                                String infourl = mycheckjson2.getJSONObject("returnObject").getString("moduleUrl");
                                Log.e("moduleUrl", "模块下载链接地址：" + infourl);
                                
                                if(!TextUtils.isEmpty(infourl)){
                                    TelleniaPreferenceManager.instance().saveModuleUrl(context, infourl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        String errMSg = "";
                        try{
                            errMSg = mycheckjson.getString("errorMessage");
                            if (TextUtils.isEmpty(errMSg))
                                errMSg = "请先激活用户!";
                        }catch(Exception ex){
                            errMSg = "请先激活用户!";
                        }

                        returnResult.status = -1;
                        returnResult.returnObject = errMSg;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    returnResult.status = -1;
                    returnResult.returnObject = "网络连接异常，请稍后再试！";
                }
            } else {
                returnResult.status = -1;
                returnResult.returnObject = "网络连接异常，请稍后再试！";
            }
        } else {
            returnResult.status = -1;
            returnResult.returnObject = "网络连接异常，请稍后再试！";
        }
        return returnResult;
    }

    public InvokeResult checkGuestLogin(String username) {
        HttpClientComponent httpClient2 = HttpClientComponent.getInstance(context);

        String url = AppConstants.URL_CHECKGUESTLOGIN;
        CheckGuestLoginRequestParam netEntity = new CheckGuestLoginRequestParam();
        netEntity.commonParam = UECCommonUtil.buildCommonParam(context);
        netEntity.userName = username;
        String versionRequest = JsonParser.object2Json(netEntity);
        new InvokeResult();
        return httpClient2.invokeNetMethod(url, versionRequest);
    }

    /**
     * 发送电子验证码.
     */
    public InvokeResult sendIdentifyingCode(String dealerNo, String contactMobile, String certificateNo, String pwdType) {
        HttpClientComponent httpClient2 = HttpClientComponent.getInstance(context);

        String url = AppConstants.URL_SENDIDENTIFYINGCODE;
        if (!pwdType.equals("0")) {
            url = AppConstants.URL_SENDIDENTIFYINGCODE2;
        }
        SendIdentifyingCodeRequestParam2 updateCaseRequestParamBase2 = new SendIdentifyingCodeRequestParam2();
        updateCaseRequestParamBase2.commonParam = UECCommonUtil.buildCommonParam(context);
        updateCaseRequestParamBase2.userName = dealerNo;
        updateCaseRequestParamBase2.certificateNo = certificateNo;
        String versionRequest = JsonParser.object2Json(updateCaseRequestParamBase2);
        new InvokeResult();
        return httpClient2.invokeNetMethod(url, versionRequest);
    }

    /**
     * 发送电子验证码.
     */
    public InvokeResult sendIdentifyingCodeE(String dealerNo, String contactMobile, String certificateNo) {
        HttpClientComponent httpClient2 = HttpClientComponent.getInstance(context);

        String url = AppConstants.URL_ESENDIDENTIFYINGCODE;
        SendIdentifyingCodeRequestParam updateCaseRequestParamBase = new SendIdentifyingCodeRequestParam();
        updateCaseRequestParamBase.commonParam = UECCommonUtil.buildCommonParam(context);
        updateCaseRequestParamBase.userName = dealerNo;
        updateCaseRequestParamBase.certificateNo = certificateNo;
        String versionRequest = JsonParser.object2Json(updateCaseRequestParamBase);
        new InvokeResult();
        return httpClient2.invokeNetMethod(url, versionRequest);
    }

    /**
     * 电子密码重置方式
     * @param oldPwd
     *            旧密码
     * @param newPwd
     *            新密码
     * @return 请求结果
     */
    public InvokeResult resSetEPwd(String oldPwd, String newPwd) {
        HttpClientComponent httpClient2 = HttpClientComponent.getInstance(context);

        String url = AppConstants.URL_modifyPasswordEncode;
        ModifyPasswordEncodeRequestParam updateCaseRequestParamBase = new ModifyPasswordEncodeRequestParam();
        updateCaseRequestParamBase.commonParam = UECCommonUtil.buildCommonParam(context);
        updateCaseRequestParamBase.oldPwd =  ECBUtil.enCodeECBByKey(oldPwd);
        updateCaseRequestParamBase.newPwd = ECBUtil.enCodeECBByKey(newPwd);
        updateCaseRequestParamBase.userName = TelleniaPreferenceManager.instance().getUserAccount(context);
        String versionRequest = JsonParser.object2Json(updateCaseRequestParamBase);
        new InvokeResult();

        return httpClient2.invokeNetMethod(url, versionRequest);

    }

    /**
     * 获取密码策略
     * 
     * @return 请求结果
     */
    public InvokeResult getTipsTask() {
        HttpClientComponent httpClient2 = HttpClientComponent.getInstance(context);

        String url = AppConstants.URL_ACCOUNT_PWDPOLICY;

        NetEntity updateCaseRequestParamBase = new NetEntity();
        updateCaseRequestParamBase.commonParam = UECCommonUtil.buildCommonParam(context);

        String versionRequest = JsonParser.object2Json(updateCaseRequestParamBase);
        new InvokeResult();

        return httpClient2.invokeNetMethod(url, versionRequest);

    }

    /**
     * 找回电子密码
     * 
     * @param identifyingCode
     *            验证码
     * @return 请求结果
     */
    public InvokeResult forgetEPwd(String identifyingCode, String newPwd, String certificateNo, String userName) {
        HttpClientComponent httpClient2 = HttpClientComponent.getInstance(context);

        String url = AppConstants.URL_ACCOUNT_UPDATEDEALERPWD;
        ForGetEPWDRequestParam

        updateCaseRequestParamBase = new ForGetEPWDRequestParam();
        updateCaseRequestParamBase.commonParam = UECCommonUtil.buildCommonParam(context);
        updateCaseRequestParamBase.identifyingCode = identifyingCode;
        updateCaseRequestParamBase.certificateNo = certificateNo;
        updateCaseRequestParamBase.userName = userName;
        String versionRequest = JsonParser.object2Json(updateCaseRequestParamBase);
        new InvokeResult();
        // 加密后的新密码拼接在地址上
        url = url + "newPwd=" + ECBUtil.enCodeECBByKey(newPwd);
        return httpClient2.invokeNetMethod(url, versionRequest);

    }

    /**
     * 获取验证码
     * @param param
     *            集合 [0]:包含随机码randomCode和文件名fileName的JSONObject
     * @return 验证码
     * 
     */
    public InvokeResult getAuthCode(Object... param) {

        JSONObject json = new JSONObject();
        json = (JSONObject) param[0];
        String randomCode = null;
        CaptchaRequestParam getCaptchaParam = new CaptchaRequestParam();
        String fileName = null;
        try {
            randomCode = json.getString("randomCode");
            fileName = json.getString("fileName");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getCaptchaParam.commonParam = UECCommonUtil.buildCommonParam(context);
        getCaptchaParam.randomCode = randomCode;
        String strParam = JsonParser.object2Json(getCaptchaParam);
        String url = AppConstants.URL_ACCOUNT_GETAUTHCODE;
        httpClient = HttpClientComponent.getInstance(context);
        httpClient.setIgnoreAuthentication(true);
        InvokeResult invReslt = httpClient.downloadFileWithParam(url, strParam, fileName);
        InvokeResult inv = new InvokeResult();
        if (invReslt.status == 0) {
            inv.status = 0;
            inv.returnObject = invReslt.returnObject;
            LogUtil.i(TAG, "GET SUCESS");
        } else {
            inv.status = -1;
            inv.returnObject = invReslt.returnObject;
            LogUtil.i(TAG, "GET FAILED");
        }

        return inv;
    }

    /**
     * 获取密码的网络请求
     * @param param
     *            参数集合
     * @return 请求结果
     */
    public InvokeResult getPassword(Object... param) {
        JSONObject json = new JSONObject();
        json = (JSONObject) param[0];
        String strAccount = null;
        String strPassword = null;
        String strCerttype = null;
        String strId = null;
        int inttype = 0;
        try {
            strAccount = json.getString("account");
            strPassword = json.getString("password");
            strCerttype = json.getString("certificateNo");
            strId = json.getString("identifyingCode");
            inttype = json.getInt("pwType");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String strParam = "";
        String url = "";

        if (inttype == 0) { // 服务密码
            GetPswRequestParam getPasswordByCode = new GetPswRequestParam();
            getPasswordByCode.commonParam = UECCommonUtil.buildCommonParam(context);
            getPasswordByCode.userName = strAccount;
            getPasswordByCode.certificateNo = strCerttype;
            getPasswordByCode.identifyingCode = strId;
            getPasswordByCode.newServicePwd = ECBUtil.enCodeECBByKey(strPassword);
            strParam = JsonParser.object2Json(getPasswordByCode);
            url = AppConstants.URL_ACCOUNT_FORGETPWD;

        } else {// 电子密码
            GetPswRequestParam2 getPasswordByCode = new GetPswRequestParam2();
            getPasswordByCode.commonParam = UECCommonUtil.buildCommonParam(context);
            getPasswordByCode.userName = strAccount;
            getPasswordByCode.certificateNo = strCerttype;
            getPasswordByCode.identifyingCode = strId;
            strParam =JsonParser.object2Json(getPasswordByCode);
             String urlnew =AppConstants.URL_ACCOUNT_FORGETPWDE;
             urlnew+="newPwd="+ECBUtil.enCodeECBByKey(strPassword);
             url=urlnew;

        }

        httpClient = HttpClientComponent.getInstance(context);
        httpClient.setIgnoreAuthentication(true);
        InvokeResult invReslt = httpClient.invokeNetMethod(url, strParam);
        InvokeResult inv = new InvokeResult();
        if (invReslt.status == 0) {
            inv.status = 0;
            inv.returnObject = invReslt.returnObject;
        } else {
            inv.status = -1;
            inv.returnObject = invReslt.returnObject;
            LogUtil.e(TAG, "GET PASSWORD FAILED");
        }
        return inv;
    }

    /**
     * Unread counts after login: {result:"0", shoppingCarNum, salesNum, myNewsNum}.
     */
    public InvokeResult getNumTip() {
        NetEntity param = new NetEntity();
        param.commonParam = UECCommonUtil.buildCommonParam(context);
        return HttpClientComponent.getInstance(context).invokeNetMethod(AppConstants.URL_ACCOUNT_GETNUMTIP,
                JsonParser.object2Json(param));
    }

    /**
     * 获取政策公告
     * @return 请求结果
     */
    public InvokeResult getPolicy(){
        httpClient = HttpClientComponent.getInstance(context);
        httpClient.setIgnoreAuthentication(true);
        InvokeResult invReslt = httpClient.invokeNetMethod(AppConstants.URL_POLICY, "");
        InvokeResult inv = new InvokeResult();
        if (invReslt.status == 0) {
            inv.status = 0;
            inv.returnObject = invReslt.returnObject;
        } else {
            inv.status = -1;
            inv.returnObject = invReslt.returnObject;
            LogUtil.e(TAG, "GET PASSWORD FAILED");
        }
        return inv;
    }
}
