// Stand-in for the Bugfender SDK's internal storage error, as the given senders catch it.
package com.bugfender.sdk.internal.core.exceptions.sync;

public class StorageException extends RuntimeException {

	public StorageException(String message) {
		super(message);
	}
}
