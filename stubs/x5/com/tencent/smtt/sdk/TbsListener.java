// Stands in for com.tencent.smtt.sdk.TbsListener of the Tencent X5 (TBS) browser SDK: progress of the X5 core
// download and install (no core is downloaded here, so it is never called).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int errorCode);

    void onInstallFinish(int errorCode);

    void onDownloadProgress(int progress);
}
