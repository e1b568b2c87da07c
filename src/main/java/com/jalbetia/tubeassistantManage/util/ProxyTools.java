/*
 * Wraps an object in a dynamic proxy that logs each call's method name and arguments, then
 * forwards it.
 */
package com.jalbetia.tubeassistantManage.util;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ProxyTools {

    //返回 realObj 所实现接口的代理：打印每次调用的方法名和参数，再转给 realObj
    @SuppressWarnings("unchecked")
    public static <T> T getShowMethodInfoProxy(final T realObj) {
        // Only interfaces declared directly on realObj's class are proxied, so the result can be
        // cast to those, not to the concrete class.
        return (T) Proxy.newProxyInstance(realObj.getClass().getClassLoader(), realObj.getClass().getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Log.d("method", method.getName() + " : " + Arrays.toString(args));
                        try {
                            return method.invoke(realObj, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows the target's own exception instead of the reflective
                            // wrapper, matching a direct call.
                            throw e.getCause();
                        }
                    }
                });
    }
}
