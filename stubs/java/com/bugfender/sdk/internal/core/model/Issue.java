// Stand-in for the Bugfender SDK's internal issue (a crash or reported problem), as the given
// senders build and send it.
package com.bugfender.sdk.internal.core.model;

import java.util.UUID;

public class Issue {

	private UUID id;
	private String title;
	private String rawData;
	private String text;
	private String type;
	private long sessionId;
	private AppInfo appInfo;

	public static Builder builder() {
		return new Builder();
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static class Builder {

		private final Issue issue = new Issue();

		public Builder setId(UUID id) {
			issue.id = id;
			return this;
		}

		public Builder setTitle(String title) {
			issue.title = title;
			return this;
		}

		public Builder setRawData(String rawData) {
			issue.rawData = rawData;
			return this;
		}

		public Builder setText(String text) {
			issue.text = text;
			return this;
		}

		public Builder setSessionId(long sessionId) {
			issue.sessionId = sessionId;
			return this;
		}

		public Builder setAppInfo(AppInfo appInfo) {
			issue.appInfo = appInfo;
			return this;
		}

		public Builder setType(String type) {
			issue.type = type;
			return this;
		}

		public Issue build() {
			return issue;
		}
	}
}
