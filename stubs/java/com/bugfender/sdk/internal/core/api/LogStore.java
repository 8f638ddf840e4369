// Stand-in for the Bugfender SDK's internal remote store, as the given senders call it.
package com.bugfender.sdk.internal.core.api;

import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.Session;

import java.util.List;

public interface LogStore {

	long registerSession(Session session);

	void sendLogs(long sessionId, List logs);

	void sendIssue(Issue issue);
}
