/*
 * Callbacks a file download reports to: start, progress, the finished file, or an error.
 */
package com.selberix.xdet.datamanageImpl;

import java.io.File;

/**
 * 文件下载
 */
public interface OnDownloadListener {
    public void onStart();
    public void onProgress(int progress);
    public void onFinish(File file);
    public void onError();
}
