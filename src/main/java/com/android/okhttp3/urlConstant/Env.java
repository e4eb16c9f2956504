/*
 * Named server targets, each holding a base URL that can be read and replaced at runtime; the
 * constructor's boolean flag is not kept.
 */
package com.android.okhttp3.urlConstant;

public enum Env {
    DEV(true,"http://203.0.113.1:8087"),
    PROD(true,"http://203.0.113.2:81");
    private String serverUrl;
    public String getServerUrl() { return serverUrl; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
    Env(boolean logable, String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
