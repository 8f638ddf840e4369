/*
 * Uploads stored crash reports when crash reporting is enabled in the settings. sendAllCrashes
 * walks every stored session, reads that session's crash entries and passes them to sendCrashes,
 * adding up the counts it returns. sendCrashes first registers the session remotely if it has no
 * remote id yet, and saves that id. It then parses each crash's JSON and sends two things: a debug
 * log attribute tagged bf_issue, and a crash Issue that shares a generated id with it. Last, it
 * deletes the session's crashes. call runs sendAllCrashes so the sender can be submitted as a
 * Callable task.
 */
package com.bugfender.sdk.sending.crash;

import com.bugfender.sdk.internal.core.exceptions.sync.StorageException;
import com.bugfender.sdk.internal.core.model.Attribute;
import com.bugfender.sdk.internal.core.model.AppInfo;
import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.Session;
import com.bugfender.sdk.internal.core.model.Settings;
import com.bugfender.sdk.internal.core.util.UuidUtils;
import com.bugfender.sdk.internal.core.util.device.DeviceInfo;
import com.bugfender.sdk.internal.core.api.LogStore;
import com.bugfender.sdk.storage.SessionStore;
import com.bugfender.sdk.storage.SessionStore.EntryType;
import com.bugfender.sdk.internal.core.sending.tasks.Result;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashSender implements Callable {

    private final SessionStore sessionStore;
    private final LogStore crashStore;
    private final String appKey;
    private final DeviceInfo deviceInfo;
    private final Settings settings;

    public CrashSender(SessionStore sessionStore, LogStore crashStore, String appKey, DeviceInfo deviceInfo, Settings settings) {
        this.sessionStore = sessionStore;
        this.crashStore = crashStore;
        this.appKey = appKey;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
    }

    public Result<Integer> sendAllCrashes() throws JSONException {
        // Running total of crashes sent across all sessions; it stays 0 when reporting is
        // disabled.
        final int[] crashSent = {0};

        if (settings.isCrashReportingEnabled()) {
            List<Session> crashSessions = sessionStore.getSessions();

            for (Session session : crashSessions) {
                List<String> crashes = sessionStore.getEntries(EntryType.CRASHES, session);
                // sendCrashes returns 0 for a session with no crashes or whose registration fails,
                // so such sessions add nothing to the total.
                Result<Integer> result = sendCrashes(session, crashes);
                crashSent[0] += result.getValue();
            }
        }

        return new Result<>(crashSent[0]);
    }

    public Result<Integer> sendCrashes(final Session session, List<String> crashes) throws JSONException {
        int crashesSentCount = 0;

        // An empty list skips registration, sending and deletion, and the method returns 0.
        if (crashes.size() > 0) {
            try {
                // A remote id of zero or below means the session is not registered yet; the new id
                // is stored on the in-memory session and in the store so later runs reuse it.
                if (session.getRemoteId() <= 0) {
                    long sessionId = crashStore.registerSession(session);
                    session.setRemoteId(sessionId);

                    sessionStore.setSessionRemoteId(session.getLocalId(), sessionId);
                }
            } catch (StorageException e) {
                // On registration failure nothing is sent or deleted, so the crashes stay stored
                // for a later attempt.
                return new Result<>(0);
            }

            for (String crash : crashes) {
                // A malformed entry throws JSONException out of the method before deleteCrashes
                // runs; missing fields fall back to the defaults below, and a missing date becomes
                // the current time.
                JSONObject json = new JSONObject(crash);
                String title = json.optString("title", "Crash Report");
                String raw = json.optString("raw", "{}");
                String message = json.optString("message", "");
                long date = json.optLong("date", new Date().getTime());

                // The same generated id is the log attribute's text and the issue's id, which ties
                // the log line to the issue.
                final UUID nodeId = UuidUtils.generate(deviceInfo.getDeviceId());
                final long sessionId = session.getRemoteId();

                Attribute attribute = new Attribute.Builder()
                        .setLevel(Attribute.Kind.D.getValue())
                        .setTag("bf_issue")
                        .setText(nodeId.toString())
                        .setDate(new Date(date))
                        .build();
                crashStore.sendLogs(sessionId,  Collections.singletonList(attribute));

                Issue issue = Issue.builder()
                        .setId(nodeId)
                        .setTitle(title)
                        .setRawData(raw)
                        .setText(message)
                        .setSessionId(sessionId)
                        .setAppInfo(new AppInfo(appKey))
                        .setType("crash")
                        .build();

                crashStore.sendIssue(issue);
                crashesSentCount++;
            }
            // Reached only after every crash in the list has been sent; it removes the session's
            // crashes by local id.
            sessionStore.deleteCrashes(session.getLocalId());
        }

        return new Result<>(crashesSentCount);
    }

    /**
     * Returns the Result<Integer> from sendAllCrashes, so JSON parse errors propagate to whoever
     * runs the task.
     */
    @Override
    public Object call() throws JSONException {
        return sendAllCrashes();
    }
}
