/*
 * Enumerates the deployment environments. Each one fixes whether SSL checks are ignored, the
 * service, login, user-centre and user-service addresses, and the IM host, port and API host.
 * Constructor arguments are positional and mostly strings, so their order must match the field
 * assignments exactly.
 */
package com.caldanor.czzgh3.net;

public enum Env {
    /**
     * 开发测试环境
     */
    DEV (
        true,
        "http://dev-server.example:7080",
        "http://cas.example:5050",
        "http://usercenter.example:7070",
        "http://user.example:7070",
        "im.wallet.example",
        12345,
        "http://im.wallet.example/api"
    ),

    /**
     * 自动化测试环境
     */
    TEST (
        true,
        "http://203.0.113.20:8081",
        "http://passport.wallet.example:8100",
        "http://user.wallet.example:7400",
        "http://user.wallet.example",
        "im.chat.example",
        12345,
        "http://im.chat.example/api"
    ),

    /**
     * 产品环境
     */
    PROD (
        false,
        "https://www.union.example",
        "https://passport.wallet.example",
        "http://www.portal.example",
        "http://user.wallet.example",
        "im.chat.example",
        12345,
        "http://im.chat.example/api"
    );

    // 远程服务主机地址
    private String serverUrl;

    // 单点登录服务器的 URL
    private String casUrl;

    // 统一的用户中心
    private String ucUrl;

    // 用户产品自己的用户服务
    private String usUrl;

    // 是否忽略 SSL
    private boolean isIgnoreSSL;

    /**
     * The IM fields have setters, so they can change at run time. Enum constants are singletons,
     * so such a change is seen by every user of that constant.
     */
    private String imHost;
    private int imPort;
    private String imAPIHost;

    Env(boolean isIgnoreSSL, String serverUrl, String casUrl, String ucUrl, String usUrl, String imHost, int imPort, String imAPIHost) {
        this.isIgnoreSSL = isIgnoreSSL;
        this.serverUrl = serverUrl;
        this.casUrl = casUrl;
        this.ucUrl = ucUrl;
        this.usUrl = usUrl;
        this.imHost = imHost;
        this.imPort = imPort;
        this.imAPIHost = imAPIHost;
    }

    public boolean isIgnoreSSL() {
        return isIgnoreSSL;
    }

    public String getServerUrl() {
        // Only the server address can be overridden, through the czzgh.server system property,
        // which is the same key WebServiceConstantsUtil reads. The other getters return the
        // constructor values.
        return System.getProperty("czzgh.server", serverUrl);
    }

    public String getCasUrl() {
        return casUrl;
    }

    public String getUcUrl() {
        return ucUrl;
    }

    public String getUsUrl() {
        return usUrl;
    }

    public String getImHost() {
        return imHost;
    }

    public void setImHost(String imHost) {
        this.imHost = imHost;
    }

    public int getImPort() {
        return imPort;
    }

    public void setImPort(int imPort) {
        this.imPort = imPort;
    }

    public String getIMAPIHost() {
        return imAPIHost;
    }

    public void setIMAPIHost(String imAPIHost) {
        this.imAPIHost = imAPIHost;
    }
}
