// Stand-in for the Bugfender SDK's internal id maker: a new id on each call, named from the device.
package com.bugfender.sdk.internal.core.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UuidUtils {

	private UuidUtils() {
	}

	public static UUID generate(String deviceId) {
		return UUID.nameUUIDFromBytes((deviceId + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
	}
}
