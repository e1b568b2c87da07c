// Stand-in for OkGo 3.0.x com.lzy.okgo.request.Request: params, tag and execute on OkHttp, results on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * The isReplace flags are ignored here, so a key always keeps only its latest value, unlike
     * OkGo, where passing false adds a further value under the same key.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value));
    }

    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request request = generateRequest().newBuilder().tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(main, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (response.code() == 404 || response.code() >= 500) {
                        postError(main, callback, new IOException("HTTP " + response.code() + " " + url));
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(Response.success(body));
                        }
                    });
                } catch (Throwable e) {
                    postError(main, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postError(Handler main, final Callback<T> callback, final Throwable e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<T>error(e));
            }
        });
    }
}
