// Stand-in for the host SDK's base layer (not available as a package): called members only.
package com.belsanex.cn.ganga.base;

/** What a charger does once its order exists (or could not be made). */
public interface DoAfter {
    void afterSuccess(SFOrder order);

    void afterFailed(String orderId, Exception error);
}
