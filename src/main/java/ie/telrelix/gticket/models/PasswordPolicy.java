/*
 * Holder for a policy's length limits, filled through setters; only the two lengths are read back.
 */
package ie.telrelix.gticket.models;

/**
 * Length limits for a new password or PIN. -1 means no limit was stored.
 */
public class PasswordPolicy {
    private int policyId;
    private String policyName;
    /**
     * A fresh instance reads 0 for both lengths, not -1, until its setters run.
     */
    private int minLength;
    private int maxLength;

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
