/*
 * Holds the smallest result shape: codeState and a message string.
 */
package com.jalbetia.tubeassistantManage.bean;

public class StringBean {

    private int codeState;
    private String message;

    public int getCodeState() {
        return codeState;
    }

    public String getMessage() {
        return message;
    }
}
