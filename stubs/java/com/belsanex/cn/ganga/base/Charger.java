// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.UUID;

/**
 * The host makes the order: here it is made locally (no server), told to the game's pay listener,
 * then handed to the charger's afterSuccess.
 */
public abstract class Charger implements ICharger {
    protected void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Object extra) {
        String orderId = UUID.randomUUID().toString().replace("-", "");
        if (payInfo.payCallback != null) {
            payInfo.payCallback.onOderNo(orderId);
        }
        doAfter.afterSuccess(new SFOrder(orderId));
    }
}
