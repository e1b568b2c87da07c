// Stand-in for OkGo 3.0.x com.lzy.okgo.model.Progress: bytes written so far and the total.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
