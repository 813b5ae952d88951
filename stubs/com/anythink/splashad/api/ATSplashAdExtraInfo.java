// Stand-in for AnyThink's ATSplashAdExtraInfo (com.anythink.splashad.api, not served): extra facts given with a splash's dismissal.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    private final boolean byUser;

    public ATSplashAdExtraInfo(boolean byUser) {
        this.byUser = byUser;
    }

    @Override
    public String toString() {
        return "ATSplashAdExtraInfo{" + (byUser ? "closed by the user" : "time up") + "}";
    }
}
