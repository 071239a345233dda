/*
 * Builds LBPay parameters and starts the SDK payment on the main thread. The role id, price and
 * server id are captured when ChargerImpl.startPay runs. The item name is read from the charger's
 * payInfo when this task runs and is used as both the product name and the description.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import com.lb.sdk.bean.PayParams;
import com.lb.sdk.plugin.LBPay;
import com.belsanex.cn.ganga.base.SFOrder;

final class PayTask implements Runnable {
    private ChargerImpl charger;
    private final String roleId;
    private final String price;
    private final SFOrder order;
    private final String serverId;

    PayTask(ChargerImpl chargerImpl, String roleId, String price, SFOrder order, String serverId) {
        this.charger = chargerImpl;
        this.roleId = roleId;
        this.price = price;
        this.order = order;
        this.serverId = serverId;
    }

    @Override
    public final void run() {
        PayParams params = new PayParams();
        params.setRoleId(roleId);
        params.setPrice(price);
        // The order id created by the base Charger travels to the SDK in the attach field.
        params.setAttach(order.orderId);
        params.setProductDesc(charger.payInfo.itemName);
        params.setProductName(charger.payInfo.itemName);
        params.setServerId(serverId);
        LBPay.getInstance().pay(params);
    }
}
