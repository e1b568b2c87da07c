// Stand-in for OkGo 3.0.x com.lzy.okgo.request.PostRequest.
package com.lzy.okgo.request;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).post(generateRequestBody()).build();
    }
}
