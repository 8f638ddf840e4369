// Stand-in for the Bugfender SDK's local session store, as the given senders call it.
package com.bugfender.sdk.storage;

import com.bugfender.sdk.internal.core.model.Session;

import java.util.List;

public interface SessionStore {

	enum EntryType {
		LOG_ENTRY, ISSUE, CRASHES
	}

	List<Session> getSessions();

	<T> List<T> getEntries(EntryType type, Session session);

	Session getCurrentSession();

	List getCurrentEntries(EntryType type);

	void setSessionRemoteId(long localId, long remoteId);

	void setCurrentSessionRemoteId(long remoteId);

	boolean deleteCurrentEntries(EntryType type);

	void deleteSession(long localId);

	void deleteCrashes(long localId);
}
