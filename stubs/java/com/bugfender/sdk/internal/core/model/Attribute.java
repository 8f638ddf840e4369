// Stand-in for the Bugfender SDK's internal log line, as the given crash sender builds it.
package com.bugfender.sdk.internal.core.model;

import java.util.Date;

public class Attribute {

	public enum Kind {
		D(0);

		private final int value;

		Kind(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private int level;
	private String tag;
	private String text;
	private Date date;

	public static class Builder {

		private final Attribute attribute = new Attribute();

		public Builder setLevel(int level) {
			attribute.level = level;
			return this;
		}

		public Builder setTag(String tag) {
			attribute.tag = tag;
			return this;
		}

		public Builder setText(String text) {
			attribute.text = text;
			return this;
		}

		public Builder setDate(Date date) {
			attribute.date = date;
			return this;
		}

		public Attribute build() {
			return attribute;
		}
	}
}
