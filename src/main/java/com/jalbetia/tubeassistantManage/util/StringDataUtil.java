/*
 * Builds a new list of ten strings, "0" through "9", on each call.
 */
package com.jalbetia.tubeassistantManage.util;

import java.util.ArrayList;
import java.util.List;

public class StringDataUtil {

    //占位列表：只提供行数，内容不被使用
    public static List<String> getList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("" + i);
        }
        return list;
    }
}
