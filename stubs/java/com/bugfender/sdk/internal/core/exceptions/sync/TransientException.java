// Stand-in for the Bugfender SDK's internal error for a failure that may pass on a later try.
package com.bugfender.sdk.internal.core.exceptions.sync;

public class TransientException extends StorageException {

	public TransientException(String message) {
		super(message);
	}
}
