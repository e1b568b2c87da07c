// Stand-in for the JPush SDK (push service, not served by the registry): records the alias and tags and reports success (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<String> tags;

    //alias 或 tags 为 null 时保持原值不变
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = tags;
        }
        callback.gotResult(0, alias, tags);
    }

    //已记录的别名（供测试读取）
    public static String getRecordedAlias() {
        return alias;
    }

    //已记录的标签（供测试读取）
    public static Set<String> getRecordedTags() {
        return tags;
    }
}
