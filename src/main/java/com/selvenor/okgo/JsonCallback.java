/*
 * OkGo calls convertResponse to build T from each response and calls onError on failure, which
 * here also logs the exception.
 */
package com.selvenor.okgo;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

//把响应体按子类声明的泛型 T 用 Gson 解析
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Needs the runtime class to extend JsonCallback directly with a concrete type, such as
        // new JsonCallback<User>(){}; otherwise the cast fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response.body().string(), type);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Log.e("JsonCallback", "request failed", response.getException());
    }
}
