/*
 * Bean carrying the inputs for one payment request, which is handed to IPay.pay. Every field is a
 * String, including the price, so no numeric parsing or rounding happens here.
 */
package com.lb.sdk.bean;

/**
 * 支付参数
 */
public class PayParams {
    private String roleId;
    /**
     * Stored exactly as given; any conversion to a number is left to whoever reads it.
     */
    private String price;
    private String serverId;
    private String productName;
    private String productDesc;
    /**
     * Free-form extra text carried along unchanged with the request.
     */
    private String attach;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
