/*
 * A plain holder that pairs a string value with a boolean map flag, read and written through its
 * getters and setters.
 */
package com.jalbetia.tubeassistantManage.activity;

class MyData {

    private String data;
    private boolean map;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isMap() {
        return map;
    }

    public void setMap(boolean map) {
        this.map = map;
    }
}
