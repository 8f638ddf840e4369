// Stand-in for the Bugfender SDK's internal logging session, as the given senders read it.
package com.bugfender.sdk.internal.core.model;

import java.util.Date;

public class Session {

	private final long localId;
	private final Date startDate;
	private long remoteId;

	public Session(long localId, Date startDate) {
		this.localId = localId;
		this.startDate = startDate;
	}

	public long getLocalId() {
		return localId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public long getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(long remoteId) {
		this.remoteId = remoteId;
	}
}
