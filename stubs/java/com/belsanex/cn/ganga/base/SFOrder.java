// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

public class SFOrder {
    public final String orderId;

    public SFOrder(String orderId) {
        this.orderId = orderId;
    }
}
