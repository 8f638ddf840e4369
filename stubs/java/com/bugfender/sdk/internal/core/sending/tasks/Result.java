// Stand-in for the Bugfender SDK's internal task result, as the given senders return it.
package com.bugfender.sdk.internal.core.sending.tasks;

public class Result<T> {

	private final T value;
	private final Throwable error;

	public Result(T value) {
		this(value, null);
	}

	public Result(T value, Throwable error) {
		this.value = value;
		this.error = error;
	}

	public T getValue() {
		return value;
	}
}
