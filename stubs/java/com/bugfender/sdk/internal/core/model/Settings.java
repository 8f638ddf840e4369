// Stand-in for the Bugfender SDK's internal settings, as the given crash sender reads them.
package com.bugfender.sdk.internal.core.model;

public class Settings {

	private final boolean crashReportingEnabled;

	public Settings(boolean crashReportingEnabled) {
		this.crashReportingEnabled = crashReportingEnabled;
	}

	public boolean isCrashReportingEnabled() {
		return crashReportingEnabled;
	}
}
