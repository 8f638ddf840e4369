// Stand-in for the Bugfender SDK's internal network error, as the given senders test for it.
package com.bugfender.sdk.internal.core.api.network.errors;

import com.bugfender.sdk.internal.core.exceptions.sync.TransientException;

public class NetworkException extends TransientException {

	public NetworkException(String message) {
		super(message);
	}
}
