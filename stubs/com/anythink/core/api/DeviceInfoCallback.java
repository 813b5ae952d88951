// Stand-in for AnyThink's DeviceInfoCallback (com.anythink.core.api, not served): receives the device description for test mode.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
