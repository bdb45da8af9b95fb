/*
 * Lets page JavaScript call methods on native objects by name. addobj builds each object by
 * reflection from a class name and this WebView, then registers it in objlist under a short name.
 * The exec methods parse a JSON array of arguments, convert it with getObjects, look up the target
 * in objlist and call invokeMethod. invokeMethod needs a public method whose parameter types
 * exactly match the runtime classes of the arguments. Failures are printed, with a toast for
 * malformed JSON, and never reach the page.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tellenia.chameleon.Application;
import com.iss.ua.common.utils.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTSCmd {
    private final static String TAG = CTSCmd.class.getSimpleName();
    /**
     * Cast from the application context in the constructor; here it is used only for the
     * malformed-JSON toast.
     */
    Application apContext;
    /**
     * Keyed by the className the page passes. Filled by addobj and read by the exec methods.
     */
    public Map<String, Object> objlist  = new HashMap<String, Object>();
    public WebView webView;
    
    public CTSCmd(WebView mWebView) {
        this.webView = mWebView;
        // Throws ClassCastException unless the app's Application is
        // com.tellenia.chameleon.Application.
        this.apContext=(Application) mWebView.getContext().getApplicationContext();
    }

    public static Object invokeMethod(Object methodObject,String methodName, Object[] args)
            throws Exception {
        // getMethod needs a public method with exactly these runtime classes. A JSON 3 arrives as
        // Integer, so it matches an Integer parameter but not int. Every element of args must be
        // non-null.
        Class<?> ownerClass = methodObject.getClass();
        Class<?>[] argsClass = null;
        Object returnObDj = null;
        // Null args and the empty array from getObjects both select a no-argument method.
        if (args != null) {
            argsClass = new Class[args.length];
            for (int i = 0, j = args.length; i < j; i++) {
                argsClass[i] = (args[i].getClass());
            }
            // saveWebData is always looked up with Object as its second parameter type. It must
            // declare Object there and be called with at least two arguments.
            if (methodName.equals("saveWebData")) {
                argsClass[1] = Object.class;
            }
        }
        Method invokeMethod = ownerClass.getMethod(methodName, argsClass);
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException and
        // propagate to the caller.
        returnObDj = invokeMethod.invoke(methodObject, args);
        ToLogUtil(methodName, argsClass, returnObDj);
        return returnObDj;
    }
    /**
     * Same lookup and call as invokeMethod but without the saveWebData special case.
     */
    public static Object invokeMethodCallback(Object methodObject,
            String methodName, Object[] args, String callback) throws Exception {
        Class<?> ownerClass = methodObject.getClass();
        Class<?>[] argsClass = null;
        Object returnObDj = null;
        if (args != null) {
            argsClass = new Class[args.length];
            for (int i = 0, j = args.length; i < j; i++) {
                argsClass[i] = (args[i].getClass());
            }
            ownerClass.getMethod(methodName, argsClass);
        }
        Method invokeMethod = ownerClass.getMethod(methodName, argsClass);
        returnObDj = invokeMethod.invoke(methodObject, args);
        ToLogUtil(methodName, argsClass, returnObDj);
        return returnObDj;
    }
    /**
     * 
     * @param methodName
     *            调用方法名
     * @param argsClass
     *            参数
     * @param returnObDj
     *            返回对象
     */
    public static void ToLogUtil(String methodName, Class<?>[] argsClass,
            Object returnObDj) {

        // A call foo(String) returning null logs "foo(java.lang.String,)", then the result-type
        // label and "null". Each type is followed by a comma, and the line is logged at error
        // level.
        StringBuilder strbfs = new StringBuilder();
        strbfs.append(methodName);
        strbfs.append("(");
        if (argsClass != null) {
            for (int i = 0; i < argsClass.length; i++) {
                strbfs.append(argsClass[i].getName());
                strbfs.append(",");
            }
        }
        strbfs.append(")");
        strbfs.append("结果类型：");
        if (returnObDj == null) {
            strbfs.append("null");
        } else {
            strbfs.append(returnObDj.getClass().getName());
        }
        LogUtil.e("CTSCmd", "调用nativie接口:" + strbfs.toString());
    }

    public static Object getnewInstance(String pakname, Class<?>[] objclass,
            Object... param) {
        Object instance = null;
        Class<?> myclass = null;
        // Every path reaches the break, so the body runs once. Any reflective failure, including
        // an exception thrown by the constructor, is printed and leaves instance null.
        while (true) {
            try {
                if (instance == null) {
                    myclass = Class.forName(pakname);
                }
                Constructor<?> c;
                c = myclass.getConstructor(objclass);
                instance = c.newInstance(param);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            break;
        }
        return instance;
    }

    /**
     * Constructor parameter types come from the arguments' runtime classes, so the match must be
     * exact. If addobj passes a WebView subclass, only a constructor declaring that subclass is
     * found; one declaring plain WebView is not.
     */
    public static Object getnewInstance(String pakname, Object... param) {
        Object instance = null;
        Class<?> myclass = null;
        while (true) {
            try {
                if (instance == null) {
                    myclass = Class.forName(pakname);
                }
                Constructor<?> c;
                Class<?>[] mcClasses;
                if (param.length > 0) {
                    mcClasses = new Class[param.length];
                    for (int i = 0; i < mcClasses.length; i++) {
                        mcClasses[i] = param[i].getClass();
                    }
                } else {
                    // No arguments select the public no-arg constructor.
                    mcClasses = new Class<?>[] {};
                }
                c = myclass.getConstructor(mcClasses);
                instance = c.newInstance(param);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            break;
        }
        return instance;
    }

    /**
     * callbackId is appended as the last argument, so the target method must accept it as a
     * trailing String. The return value is discarded.
     */
    @JavascriptInterface
    public void execVoidCmd(String className, String methodName,
            String args, String callbackId) {
        JSONArray data;
        try {
            data = new JSONArray(args);
            Object[] arg = getObjects(data,callbackId);
            // An unregistered className does nothing and reports nothing to the page.
            Object object=objlist.get(className);
            if(object!=null){
                invokeMethod(object, methodName, arg);
            }
        } catch (JSONException e) {
            // Only malformed args JSON shows a toast. Other failures, such as no matching method,
            // are just printed.
            apContext.showToast("传入json参数不正确");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void execVoidCmd(String className, String methodName, String args) {
        JSONArray data;
        try {
            data = new JSONArray(args);
            Object[] arg = getObjects(data);
            Object object = objlist.get(className);
            if (object != null) {
                invokeMethod(object, methodName, arg);
            }
        } catch (JSONException e) {
            apContext.showToast("传入json参数不正确");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the result's toString to JavaScript. An unknown className, a null result or any
     * failure all return null, so the page cannot tell them apart.
     */
    @JavascriptInterface
    public String execCmd(String className, String methodName, String args) {
        JSONArray data;
        try {
            data = new JSONArray(args);
            Object[] arg = getObjects(data);
            Object object = objlist.get(className);
            if (object != null) {
                Object rlt = invokeMethod(object, methodName, arg);
                if (rlt != null) {
                    return rlt.toString();
                }
            }
        } catch (JSONException e) {
            apContext.showToast("传入json参数不正确");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * ["a",3,null,{"k":1}] gives "a", Integer 3, "" and the text {"k":1}. Nested objects and
     * arrays become JSON text, and other values keep their org.json types.
     */
    public static Object[] getObjects(JSONArray json) throws JSONException {
        Object[] argsClass;

        if (json.length() > 0) {

            argsClass = new Object[json.length()];

            for (int i = 0; i < json.length(); i++) {
                Object obj = json.get(i);
                // JSONObject.NULL is not a JSONObject, so nulls fall through to the next branch.
                if (obj instanceof JSONObject || obj instanceof JSONArray) {
                    argsClass[i] = obj.toString();
                } else if (obj == JSONObject.NULL) {
                    argsClass[i] = "";
                } else {
                    argsClass[i] = obj;
                }

            }

        } else {
            argsClass = new Object[] {};

        }
        return argsClass;
    }
    /**
     * Unlike the one-argument form, JSON nulls are dropped, which shifts later arguments left.
     * ["a",null,2] with "cb1" gives "a", 2, "cb1". A non-null callbackId is always last, even for
     * an empty array.
     */
    public static Object[] getObjects(JSONArray json, String callbackId)
            throws JSONException {

        List<Object> list = new ArrayList<Object>();
        if (json.length() > 0) {
            if (callbackId != null) {
                for (int i = 0; i < json.length(); i++) {
                    Object obj = json.get(i);
                    if (obj instanceof JSONObject || obj instanceof JSONArray) {
                        if (obj != JSONObject.NULL) {
                            list.add(obj.toString());
                        }
                    } else if (obj == JSONObject.NULL) {
                        // null entries are skipped
                    } else {
                        if (obj != JSONObject.NULL) {
                            list.add(obj);
                        }
                    }

                }
                list.add(callbackId);
            } else {
                for (int i = 0; i < json.length(); i++) {
                    Object obj = json.get(i);
                    if (obj instanceof JSONObject || obj instanceof JSONArray) {
                        if (obj != JSONObject.NULL) {
                            list.add(obj.toString());
                        }
                    } else if (obj == JSONObject.NULL) {
                        // null entries are skipped
                    } else {
                        if (obj != JSONObject.NULL) {
                            list.add(obj);
                        }
                    }
                }
            }

        } else if (callbackId != null) {
            list.clear();
            list.add(callbackId);
        } else {
            list.clear();
        }
        return list.toArray();
    }

    /**
     * Collects each value's runtime class in key iteration order. The array is sized by key count,
     * so a slot is left null if its lookup failed.
     */
    public static Class<?>[] getClass(JSONObject json) {

        Iterator<?> it = json.keys();
        List<Class<?>> classs = new ArrayList<Class<?>>();
        int num = 0;
        while (it.hasNext()) {
            String key = it.next().toString();
            try {
                classs.add(json.get(key).getClass());
            } catch (JSONException e) {

                e.printStackTrace();
            }
            num++;
        }
        Class<?>[] argsClass = new Class[num];
        int count = classs.size();
        for (int i = 0; i < count; i++) {

            argsClass[i] = classs.get(i);
        }

        return argsClass;

    }

    /**
     * Needs a public setCTSWebView whose parameter type is exactly the WebView's runtime class;
     * otherwise the exception is printed and ignored.
     */
    public static void setwebview(Object object, WebView webView) {

        try {
            invokeMethod(object, "setCTSWebView", new Object[] { webView });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 声明对象
     * @param pakeage
     * @param name
     */
    public void addobj(String pakeage, String name) {

        // The first call for a name builds an instance with this WebView as its only constructor
        // argument. Later calls keep the existing object and only rebind it via setCTSWebView,
        // ignoring pakeage. A failed construction leaves the name unregistered.
        if (objlist.get(name) == null) {
            Object instance = CTSCmd.getnewInstance(pakeage, this.webView);
            if (instance != null) {
                objlist.put(name, instance);
            }
        } else {
            setwebview(objlist.get(name), this.webView);
        }
    }
}
