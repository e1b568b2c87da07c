// Stand-in backend (see Backend): Index/* paths.
package com.jalbetia.backend;

import com.google.gson.JsonObject;

final class IndexApi {
    private IndexApi() {
    }

    static void register(Backend b) {
        b.route("Index/GetCustomArticle", IndexApi::getCustomArticle);
    }

    private static Object getCustomArticle(Req r) {
        JsonObject a = r.backend.store.one("customArticle", "id", r.p("id", ""));
        return a == null ? Reply.fail("文章不存在") : Reply.ok(a);
    }
}
