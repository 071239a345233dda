/*
 * Runs a purchase in two steps. charge or pay records the request and asks the base Charger to
 * create an order, with this object as the callback. When the order succeeds, startPay works out
 * the price, role and server and queues a PayTask on the main thread. When it fails, the request's
 * pay callback receives the order id. charge and pay differ only in the isCharge flag they set.
 */
package com.belsanex.cn.ganga.sdk7881.stub;

import android.content.Context;

import com.lb.sdk.LBSDK;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.sdk7881.session.UserSession;

import java.math.BigDecimal;

public final class ChargerImpl extends Charger implements DoAfter {
    /**
     * Only the latest request is held. startPay and the queued PayTask read it later, so a second
     * purchase started early replaces the item name and callback the first one uses.
     */
    PayInfo payInfo;

    private void startPay(SFOrder order) {
        BigDecimal unitPrice = new BigDecimal(payInfo.unitPrice);
        BigDecimal count = new BigDecimal(payInfo.defaultCount);
        // The unit price is in fen. For example, unitPrice 600 with defaultCount 2 gives 1200 fen,
        // and the price string then holds 12 yuan.
        SFMoney money = SFMoney.createFromRMBFen(unitPrice);
        money = money.multiply(count);
        String price = money.valueOfRMBYuan().toString();

        String serverId;
        // With no role info from ExtendImpl, both the server id and the role id fall back to "1".
        if (UserSession.getInstance().getRoleInfo() == null) {
            serverId = "1";
        } else {
            serverId = UserSession.getInstance().getRoleInfo().zoneId;
        }

        String roleId;
        if (UserSession.getInstance().getRoleInfo() == null) {
            roleId = "1";
        } else {
            roleId = UserSession.getInstance().getRoleInfo().roleId;
        }
        // The listener is registered before the pay is queued, so it is in place when
        // LBSDKListener.onPayResult fires.
        ActivityStub.setPayListener(payInfo.payCallback);
        LBSDK.getInstance().runOnMainThread(new PayTask(this, roleId, price, order, serverId));
    }

    @Override
    public final void afterFailed(String orderId, Exception error) {
        // Without a callback the failure is not reported to anyone.
        if (payInfo.payCallback != null) {
            payInfo.payCallback.onFailed(orderId);
        }
    }

    @Override
    public final void afterSuccess(SFOrder order) {
        startPay(order);
    }

    /**
     * 道具充值: 先通过createOrder生成订单, 成功后在afterSuccess中调用SDK支付
     */
    @Override
    public final void charge(Context context, PayInfo payInfo) {
        payInfo.isCharge = true;
        this.payInfo = payInfo;
        createOrder(context, payInfo, this, null);
    }

    @Override
    public final void pay(Context context, PayInfo payInfo) {
        payInfo.isCharge = false;
        this.payInfo = payInfo;
        createOrder(context, payInfo, this, null);
    }
}
