package ie.telrelix.gticket.models;

/**
 * The user signed in on this handheld, as handed to GApplication.setCurrentUser after an online
 * or offline login.
 */
public class AppUser {
    private String loginName;
    private String displayName;
    private long userId;
    private int organisationId;

    public AppUser(String loginName, String displayName, long userId, int organisationId) {
        this.loginName = loginName;
        this.displayName = displayName;
        this.userId = userId;
        this.organisationId = organisationId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getUserId() {
        return userId;
    }

    public int getOrganisationId() {
        return organisationId;
    }
}
