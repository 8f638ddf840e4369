/*
 * Holds a user's identity, organisation, app mode, password hash and session start time. The
 * session duration is kept in PreferencesHelper rather than in a field, so every instance reads
 * and writes one stored value. isSessionActive measures the elapsed time against the constant
 * Consts.USER_OFFLINE_SESSION_DURATION, not against that stored value.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.sql.Timestamp;

public class AppUserOfflineToken {
    private int configId;
    private long userId;
    private String loginName;
    private String displayName;
    private String tagNumber;
    private int organisationId;
    private String appMode;
    private Timestamp sessionStart;
    private String passwordHash;

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public long getUserId() { return userId; }

    public void setUserId(long userId) { this.userId = userId; }

    public String getLoginName() { return loginName; }

    public void setLoginName(String loginName) { this.loginName = loginName; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getTagNumber() { return tagNumber; }

    public void setTagNumber(String tagNumber) { this.tagNumber = tagNumber; }

    public int getOrganisationId() { return organisationId; }

    public void setOrganisationId(int organisationId) { this.organisationId = organisationId; }

    public String getAppMode() { return appMode; }

    public void setAppMode(String appMode) { this.appMode = appMode; }

    public Timestamp getSessionStart() { return sessionStart; }

    public void setSessionStart(Timestamp sessionStart) { this.sessionStart = sessionStart; }

    /**
     * Both duration accessors go straight to preferences, so the value outlives this object and is
     * shared by all instances.
     */
    public int getSessionDuration() { return PreferencesHelper.getUserOfflineSessionDuration(); }

    public void setSessionDuration(int sessionDuration) { PreferencesHelper.setUserOfflineSessionDuration(sessionDuration); }

    /**
     * sessionStart must be set, since getTime() is called on it. The limit is the constant in
     * hours converted to milliseconds. For example, 8 hours gives 28,800,000 ms: a start 3 hours
     * ago (10,800,000 ms elapsed) is active, and exactly 8 hours is still active because the test
     * is <=.
     */
    public boolean isSessionActive() {
        long currentTimestamp = TimeHelper.getCurrentTimestamp().getTime();
        long sessionStartTimestamp = sessionStart.getTime();

        // A start time equal to or later than now, as after a clock change, counts as inactive.
        if (currentTimestamp <= sessionStartTimestamp)
            return false;

        long elapsedTime = currentTimestamp - sessionStartTimestamp;

        // session duration is configured in hours
        return elapsedTime <= Consts.USER_OFFLINE_SESSION_DURATION * 1000L * 60 * 60;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }
}
