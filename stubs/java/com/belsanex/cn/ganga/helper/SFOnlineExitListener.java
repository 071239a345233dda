// Stand-in for the host SDK's helper layer (not available as a package): called members only.
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
    /** The channel has no exit screen: the game shows its own. */
    void onNoExiterProvide();

    void onSDKExit(boolean exit);
}
