/*
 * Adapts the generic FileUploadManager to SharePicEntry. Each asyncUploadFile wraps the entry's
 * local path in a FujianBean, starts a fresh FileUploadManager, and relays both of its callbacks
 * to the one listener set here, translated back to the entry. The callbacks call mListener without
 * a check, so the listener must be set before any upload starts.
 */
package com.caldanor.czzgh3.activity.workgroup;

import com.caldanor.czzgh3.FileUploadManager;
import com.caldanor.czzgh3.bean.FujianBean;

/**
 * Uploads pictures (a SharePicEntry's local file) to the file server through FileUploadManager.
 */
public class WorkCircleUploadManager {

    public interface OnFileUploadResponseListeger {
        /** The upload of entry ended: id is the server's file id, "" when it failed. */
        void onFileUploadListeger(SharePicEntry entry, String id, boolean uploaded);

        void onFileUploadProgress(SharePicEntry entry, Boolean uploaded);
    }

    /**
     * One listener serves all uploads. Setting a new one also redirects the callbacks of uploads
     * already running, since they read the field when they fire.
     */
    private OnFileUploadResponseListeger mListener;

    public void setOnFileUploadResponseListeger(OnFileUploadResponseListeger listener) {
        mListener = listener;
    }

    /**
     * Uploads entry.pic; on success entry.picWebUrl becomes the server's web path (relative to
     * ServerUrl.IMAG_URL) before the listener gets the file id, on the main thread.
     */
    public void asyncUploadFile(final SharePicEntry entry) {
        FujianBean fujianBean = new FujianBean();
        fujianBean.setFilePath(entry.pic);
        FileUploadManager uploadManager = new FileUploadManager();
        uploadManager.setOnFileUploadResponseListeger(new FileUploadManager.OnFileUploadResponseListeger() {
            @Override
            public void onFileUploadListeger(FujianBean uploadedBean, boolean uploaded) {
                if (uploaded) {
                    entry.picWebUrl = uploadedBean.getWebUrl();
                }
                // On failure the id is "" and picWebUrl keeps its earlier value.
                mListener.onFileUploadListeger(entry, uploaded ? uploadedBean.getId() : "", uploaded);
            }

            @Override
            public void onFileUploadProgress(FujianBean uploadedBean, Boolean uploaded) {
                mListener.onFileUploadProgress(entry, uploaded);
            }
        });
        uploadManager.asyncUploadFile(fujianBean, null);
    }
}
