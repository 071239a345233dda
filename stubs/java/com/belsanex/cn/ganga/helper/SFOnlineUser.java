// Stand-in for the host SDK's helper layer (not available as a package): called members only.
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser {
    private final String channelUserId;
    private final String userName;
    private final String token;
    private final String channelId;
    private final String productCode;

    public SFOnlineUser(String channelUserId, String userName, String token, String channelId, String productCode) {
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
        this.channelId = channelId;
        this.productCode = productCode;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getProductCode() {
        return productCode;
    }
}
