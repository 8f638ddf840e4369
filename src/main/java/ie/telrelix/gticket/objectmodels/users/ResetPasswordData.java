/*
 * Carries the fields of a password or PIN reset between Android components as a Parcelable: person
 * and token ids, login, handheld, new PIN or password, phone, tag, verification code and a
 * PIN-mode flag. writeToParcel and the private Parcel constructor write and read the same fields
 * in the same order. CREATOR is how the platform rebuilds instances.
 */
package ie.telrelix.gticket.objectmodels.users;

import android.os.Parcel;
import android.os.Parcelable;

public class ResetPasswordData implements Parcelable {
    private int tokenId;
    private long personId;
    private String loginName;
    private String handheldId;
    private String newPinCode;
    private String newPassword;
    private String phoneNumber;
    private String tagNumber;
    private String verificationCode;
    /**
     * A boxed Boolean, so it can be null as well as true or false; isPinCodeMode returns it as is,
     * and unboxing a null result to boolean throws.
     */
    private Boolean pinCodeMode;


    public String getHandheldId() {
        return handheldId;
    }

    public void setHandheldId(String handheldId) {
        this.handheldId = handheldId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPinCode() {
        return newPinCode;
    }

    public void setNewPinCode(String newPinCode) {
        this.newPinCode = newPinCode;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Boolean isPinCodeMode() {
        return pinCodeMode;
    }

    public void setPinCodeMode(Boolean pinCodeMode) {
        this.pinCodeMode = pinCodeMode;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public int getTokenId() {
        return tokenId;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeValue so a null flag survives the trip. The order of these writes is
        // the format: the Parcel constructor must read the same types in the same order, or every
        // later field is misread.
        dest.writeValue(pinCodeMode);
        dest.writeInt(tokenId);
        dest.writeLong(personId);
        dest.writeString(loginName);
        dest.writeString(handheldId);
        dest.writeString(newPinCode);
        dest.writeString(newPassword);
        dest.writeString(phoneNumber);
        dest.writeString(tagNumber);
        dest.writeString(verificationCode);
    }

    /**
     * Creates an empty record, with all strings and the flag null and both ids 0, to be filled
     * through the setters.
     */
    public ResetPasswordData() {

    }

    private ResetPasswordData(Parcel in) {
        // Reads back in writeToParcel's order; the class loader lets readValue rebuild the
        // Boolean.
        pinCodeMode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        tokenId = in.readInt();
        personId = in.readLong();
        loginName = in.readString();
        handheldId = in.readString();
        newPinCode = in.readString();
        newPassword = in.readString();
        phoneNumber = in.readString();
        tagNumber = in.readString();
        verificationCode = in.readString();
    }

    /**
     * The Android runtime looks up this static CREATOR field to rebuild instances from a Parcel;
     * newArray builds arrays of them.
     */
    public static final Parcelable.Creator<ResetPasswordData> CREATOR
            = new Parcelable.Creator<ResetPasswordData>() {

        public ResetPasswordData createFromParcel(Parcel in) {
            return new ResetPasswordData(in);
        }

        public ResetPasswordData[] newArray(int size) {
            return new ResetPasswordData[size];
        }
    };
}
