// Stand-in backend (see Backend): FileHandle/* paths (file uploads).
package com.jalbetia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class FileApi {
    private FileApi() {
    }

    static void register(Backend b) {
        b.route("FileHandle/FileUpload", FileApi::fileUpload);
        b.route("FileHandle/BatchUpload", FileApi::batchUpload);
    }

    private static Object fileUpload(Req r) {
        if (r.files.isEmpty()) return Reply.fail("没有上传文件");
        JsonObject data = new JsonObject();
        data.addProperty("imgPath", r.files.get(0));
        return Reply.ok(data);
    }

    private static Object batchUpload(Req r) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) row.addProperty(p.getKey(), p.getValue());
        JsonArray urls = new JsonArray();
        for (String f : r.files) urls.add(f);
        row.add("imgData", urls);
        row.addProperty("createTime", Store.now());
        r.backend.store.insert("batchUpload", "id", row);
        JsonObject log = "1".equals(r.p("fileType")) ? r.backend.store.one("dayLog", "dlId", r.p("tagId", "")) : null;
        if (log != null) log.getAsJsonArray("imgData").addAll(urls);
        return Reply.flag(1);
    }
}
