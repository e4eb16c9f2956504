/*
 * Uploads one file per call as a multipart form and reports the outcome to a single listener.
 * asyncUploadFile builds the body from the bean's file path and hands it to RequestCenter; its
 * inner listener reads the server's JSON to fill the bean's id and web path before telling
 * mListener.
 */
package com.caldanor.czzgh3;

import android.text.TextUtils;

import com.android.okhttp3.listener.DisposeDataListener;
import com.android.okhttp3.requestCenterUtils.RequestCenter;
import com.caldanor.czzgh3.bean.FujianBean;
import com.caldanor.czzgh3.net.ServerUrl;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads files to the file server, one request per file.
 */
public class FileUploadManager {

    public interface OnFileUploadResponseListeger {
        /** The upload of the bean's file ended; uploaded is false when it failed. */
        void onFileUploadListeger(FujianBean fujianBean, boolean uploaded);

        void onFileUploadProgress(FujianBean fujianBean, Boolean uploaded);
    }

    /**
     * One listener for all uploads; it must be set before any upload completes, since both
     * callbacks call it.
     */
    private OnFileUploadResponseListeger mListener;

    public void setOnFileUploadResponseListeger(OnFileUploadResponseListeger listener) {
        mListener = listener;
    }

    /**
     * Posts the bean's file as the multipart part "file" to url, or to ServerUrl.UPDATE_URL
     * when url is null. When the server's envelope succeeds, its data's int_id becomes the
     * bean's id and its file_web_path (relative to ServerUrl.IMAG_URL) the bean's web url.
     * The listener is then told on the main thread; on failure the bean is left unchanged.
     */
    public void asyncUploadFile(final FujianBean fujianBean, String url) {
        // The file is not read here; OkHttp streams it when the request body is written, so a
        // missing file only fails once the body is sent.
        File file = new File(fujianBean.getFilePath());
        // One part named "file" carries the file under its own name.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        RequestCenter.requestPostUpLoadData(url != null ? url : ServerUrl.UPDATE_URL, body, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is taken as a JSONObject; its data object holds the upload
                // result.
                JSONObject data = ((JSONObject) o).optJSONObject("data");
                // Success needs a non-empty file_web_path; e.g.
                // {"data":{"int_id":"7","file_web_path":"a/b.jpg"}} sets id "7" and web url
                // "a/b.jpg", while a missing field reads as empty text and counts as failure.
                boolean uploaded = data != null && !TextUtils.isEmpty(data.optString("file_web_path"));
                if (uploaded) {
                    fujianBean.setId(data.optString("int_id"));
                    fujianBean.setWebUrl(data.optString("file_web_path"));
                }
                mListener.onFileUploadListeger(fujianBean, uploaded);
            }

            @Override
            public void onFailure(Object o) {
                mListener.onFileUploadListeger(fujianBean, false);
            }
        }, null);
    }
}
