// Stand-in backend (see Backend): Home/* paths (SMS code, registration and password reset, login).
package com.jalbetia.backend;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

final class HomeApi {
    private static final Random RANDOM = new Random();

    private HomeApi() {
    }

    static void register(Backend b) {
        b.route("Home/GetSmsCode", HomeApi::getSmsCode);
        b.route("Home/ValidateCode", HomeApi::validateCode);
        b.route("Home/RegisterOrUpPwd", HomeApi::registerOrUpPwd);
        b.route("Home/UserLogin", HomeApi::userLogin);
    }

    /** A phone counts as registered once its user has a password (staff added by a manager have none yet). */
    private static JsonObject registered(Store s, String tell) {
        JsonObject u = s.one("user", "tell", tell);
        return u != null && u.has("pwd") && !u.get("pwd").getAsString().isEmpty() ? u : null;
    }

    private static Object getSmsCode(Req r) {
        String tell = r.p("tell", "");
        int type = r.i("type", 1);
        Store s = r.backend.store;
        if (type == 1 && registered(s, tell) != null) return Reply.fail("该手机号已注册");
        if (type == 2 && registered(s, tell) == null) return Reply.fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        // The code is only printed to standard output and no SMS is sent, so it must be read from
        // the console.
        System.out.println("SMS code for " + tell + ": " + code);
        s.remove("smsCode", "tell", tell);
        JsonObject row = new JsonObject();
        row.addProperty("tell", tell);
        row.addProperty("code", code);
        row.addProperty("type", type);
        row.addProperty("validated", false);
        row.addProperty("createTime", Store.now());
        s.insert("smsCode", "id", row);
        return Reply.ok(null);
    }

    private static Object validateCode(Req r) {
        JsonObject row = r.backend.store.one("smsCode", "tell", r.p("tell", ""));
        if (row == null || !row.get("code").getAsString().equals(r.p("code"))) return Reply.fail("验证码错误");
        row.addProperty("validated", true);
        return Reply.flag(1);
    }

    private static Object registerOrUpPwd(Req r) {
        String tell = r.p("tell", "");
        Store s = r.backend.store;
        JsonObject code = s.one("smsCode", "tell", tell);
        if (code == null || !code.get("validated").getAsBoolean()) return Reply.fail("请先验证手机号");
        JsonObject u = s.one("user", "tell", tell);
        if (r.i("type", 1) == 1) {
            if (registered(s, tell) != null) return Reply.fail("该手机号已注册");
            if (u == null) {
                u = new JsonObject();
                u.addProperty("tell", tell);
                u.addProperty("userName", tell);
                u.addProperty("userType", 1);
                u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                u.addProperty("sex", 1);
                u.addProperty("headImg", "");
                u.addProperty("psId", "");
                u.addProperty("psText", "");
                u.addProperty("positionId", "");
                u.addProperty("positionName", "");
                u.addProperty("superUserId", "");
                u.addProperty("superUserName", "");
                u.addProperty("isElectricity", 0);
                u.addProperty("createTime", Store.now());
                s.insert("user", "userId", u);
            }
        } else if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        u.addProperty("pwd", r.p("pwd", ""));
        s.remove("smsCode", "tell", tell);
        return Reply.flag(1);
    }

    private static Object userLogin(Req r) {
        JsonObject u = registered(r.backend.store, r.p("tell", ""));
        if (u == null || !u.get("pwd").getAsString().equalsIgnoreCase(r.p("pwd", ""))) return Reply.fail("账号或密码错误");
        if (!u.has("token")) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject data = u.deepCopy();
        data.remove("pwd");
        return Reply.ok(data);
    }
}
