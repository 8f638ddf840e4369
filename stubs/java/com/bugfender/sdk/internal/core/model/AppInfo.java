// Stand-in for the Bugfender SDK's internal application details sent with an issue.
package com.bugfender.sdk.internal.core.model;

public class AppInfo {

	private final String appKey;

	public AppInfo(String appKey) {
		this.appKey = appKey;
	}
}
