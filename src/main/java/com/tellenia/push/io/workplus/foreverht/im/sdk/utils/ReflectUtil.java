/*
 * Calls a method found by name and exact parameter types through reflection, passing on any lookup
 * or invocation exception.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk.utils;

import java.lang.reflect.Method;

public class ReflectUtil {

    /** Calls target's public method of that name and parameter types with args; returns its result. */
    public static Object invoke(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        // getMethod finds only public methods, inherited ones included; a non-public method or
        // wrong parameter types throw NoSuchMethodException.
        Method method = target.getClass().getMethod(methodName, parameterTypes);
        return method.invoke(target, args);
    }
}
