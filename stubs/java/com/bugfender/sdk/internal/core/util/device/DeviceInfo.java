// Stand-in for the Bugfender SDK's internal device details, as the given crash sender reads them.
package com.bugfender.sdk.internal.core.util.device;

public class DeviceInfo {

	private final String deviceId;

	public DeviceInfo(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
