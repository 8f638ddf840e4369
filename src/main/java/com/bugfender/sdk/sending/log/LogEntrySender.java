/*
 * Uploads the current session's pending log entries. sendLogs registers the current session
 * remotely if it has no remote id, saving that id. It then sends any entries under that id and
 * deletes them locally once the send succeeds. Failures come back as a false Result carrying the
 * exception instead of being thrown. Stack traces are printed for every error except transient
 * ones, and the outer handler also skips network errors.
 */
package com.bugfender.sdk.sending.log;

import com.bugfender.sdk.internal.core.api.LogStore;
import com.bugfender.sdk.internal.core.api.network.errors.NetworkException;
import com.bugfender.sdk.internal.core.exceptions.sync.StorageException;
import com.bugfender.sdk.internal.core.exceptions.sync.TransientException;
import com.bugfender.sdk.internal.core.model.Session;
import com.bugfender.sdk.storage.SessionStore;
import com.bugfender.sdk.storage.SessionStore.EntryType;
import com.bugfender.sdk.internal.core.sending.tasks.Result;

import java.util.List;
import java.util.concurrent.Callable;

public class LogEntrySender implements Callable {

    private final SessionStore sessionStore;
    private final LogStore logStore;

    public LogEntrySender(SessionStore sessionStore, LogStore logStore) {
        this.sessionStore = sessionStore;
        this.logStore = logStore;
    }

    public Result<Boolean> sendLogs() {
        try {
            Session session = sessionStore.getCurrentSession();
            List logEntries = sessionStore.getCurrentEntries(EntryType.LOG_ENTRY);

            // Registration happens even when there are no entries, so an empty send still leaves
            // the session registered.
            if (session.getRemoteId() <= 0) {
                try {
                    long sessionId = logStore.registerSession(session);
                    session.setRemoteId(sessionId);

                    sessionStore.setCurrentSessionRemoteId(sessionId); // Save session ID to the current session
                } catch (StorageException e) {
                    if (!(e instanceof TransientException)) {
                        e.printStackTrace();
                    }

                    // Returning here skips sending, so the entries read above stay stored for the
                    // next run.
                    return new Result<>(false, e);
                }
            }

            if (logEntries.size() > 0) {
                try {
                    logStore.sendLogs(session.getRemoteId(), logEntries);

                    // Local entries are deleted only after the upload returns; the result then
                    // reflects whether that deletion succeeded.
                    boolean success = sessionStore.deleteCurrentEntries(EntryType.LOG_ENTRY);
                    return new Result<>(success);
                } catch (StorageException e) {
                    if (!(e instanceof TransientException)) {
                        e.printStackTrace();
                    }

                    return new Result<>(false, e);
                }
            } else {
                // Nothing to send counts as success.
                return new Result<>(true);
            }
        } catch (Throwable t) {
            if (!(t instanceof TransientException) && !(t instanceof NetworkException)) {
                t.printStackTrace();
            }

            return new Result<>(false, t);
        }
    }

    @Override
    public Object call() {
        return sendLogs();
    }
}
