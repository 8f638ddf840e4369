/*
 * Flushes sessions kept from earlier runs. Each stored session has its log, issue and crash
 * entries read. A session with none of these is deleted. Otherwise the session is registered
 * remotely if needed. It is then either dropped unsent when 30 or more days old, or has its
 * issues, logs and crashes sent and is then deleted. Crash entries go through the shared
 * CrashSender. Any exception stops the loop and returns a false Result. Sessions handled before
 * the failure are already deleted, while the failing one and those after it stay stored.
 */
package com.bugfender.sdk.sending.log;

import android.util.Log;

import com.bugfender.sdk.internal.core.model.Session;
import com.bugfender.sdk.internal.core.api.LogStore;
import com.bugfender.sdk.internal.core.api.network.errors.NetworkException;
import com.bugfender.sdk.internal.core.exceptions.sync.TransientException;
import com.bugfender.sdk.storage.SessionStore;
import com.bugfender.sdk.storage.SessionStore.EntryType;
import com.bugfender.sdk.internal.core.sending.tasks.Result;
import com.bugfender.sdk.sending.crash.CrashSender;
import com.bugfender.sdk.internal.core.model.AppInfo;
import com.bugfender.sdk.internal.core.model.Issue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class OldSessionSender implements Callable {

    private final LogStore logStore;
    private final SessionStore sessionStore;
    private final String appKey;
    private final CrashSender crashSender;

    public OldSessionSender(LogStore logStore, SessionStore sessionStore, String appKey, CrashSender crashSender) {
        this.logStore = logStore;
        this.sessionStore = sessionStore;
        this.appKey = appKey;
        this.crashSender = crashSender;
    }

    public Result<Boolean> sendOldSessions() {
        final List<Session> oldSessions = sessionStore.getSessions();

        try {
            for (Session session : oldSessions) {
                final List logs = sessionStore.getEntries(EntryType.LOG_ENTRY, session);
                final List<Issue> issues = sessionStore.getEntries(EntryType.ISSUE, session);
                final List<String> crashes = sessionStore.getEntries(EntryType.CRASHES, session);

                if (logs.isEmpty() && issues.isEmpty() && crashes.isEmpty()) {
                    // Nothing stored for this session, just remove it
                    sessionStore.deleteSession(session.getLocalId());
                } else {
                    if (session.getRemoteId() <= 0) {
                        // Registration runs before the age check, so a session that is then
                        // discarded as too old is still registered.
                        long sessionId = logStore.registerSession(session);
                        session.setRemoteId(sessionId);

                        sessionStore.setSessionRemoteId(session.getLocalId(), sessionId);
                    }

                    // Check if we are sending sessions older than 30 days
                    final long now = new Date().getTime();
                    final long MILLIS_30_DAYS = TimeUnit.DAYS.toMillis(30);
                    // Example: a session started 31 days ago gives a difference above
                    // 2,592,000,000 ms (30 days), so it is deleted with nothing sent; exactly 30
                    // days also counts as too old.
                    if (now - session.getStartDate().getTime() >= MILLIS_30_DAYS) {
                        sessionStore.deleteSession(session.getLocalId()); // Remove the session
                    } else {
                        if (!issues.isEmpty()) {
                            for (Issue issue : issues) {
                                // Stored issues get the remote session id and the app key before
                                // being sent.
                                issue.setSessionId(session.getRemoteId());
                                issue.setAppInfo(new AppInfo(appKey));

                                logStore.sendIssue(issue);
                            }
                        }
                        if (!logs.isEmpty()) {
                            logStore.sendLogs(session.getRemoteId(), logs);
                        }
                        if (!crashes.isEmpty()) {
                            // The session already has a remote id here, so sendCrashes skips
                            // registration; its count is ignored, and a JSONException from it
                            // lands in the catch below.
                            crashSender.sendCrashes(session, crashes);
                        }
                        // Reached only if every send above succeeded; any exception skips this
                        // deletion and keeps the session stored.
                        sessionStore.deleteSession(session.getLocalId()); // Remove the session
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Bugfender SDK", "There was a problem sending the old sessions.");

            if (!(e instanceof TransientException) && !(e instanceof NetworkException)) {
                e.printStackTrace();
            }

            return new Result<Boolean>(false, e);
        }

        // True only when every session was handled without an exception.
        return new Result(true);
    }

    @Override
    public Object call() {
        return sendOldSessions();
    }
}
