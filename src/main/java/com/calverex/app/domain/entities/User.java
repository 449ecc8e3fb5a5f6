/*
 * A Gson-mapped user profile: the SerializedName annotations tie fields to snake_case JSON keys,
 * and most members are plain accessors. A few queries derive values from nested objects. The
 * avatar file name is parsed from the avatar path and cached. Passing the mobile check means a tag
 * is present in idChecksPassed. needCodeRedeem joins the media source of the Conversion in extra
 * with redeemedCode to decide whether a referral code still has to be redeemed. clone copies a
 * chosen subset of fields into a new User, and equals compares a subset of profile fields after
 * BaseModel equality.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class User extends BaseModel implements Cloneable, Serializable {

    /**
     * Tag that isCheckMobilePassed looks for among the names in idChecksPassed.
     */
    private static final String MOBILE_PHONE = "MOBILE_PHONE";

    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    private String email;
    private String gender;
    @SerializedName("birth_date") private long birthDate;
    @SerializedName("created") private long created;
    private int level;
    @SerializedName("phone_numbers") private PhoneNumbers phoneNumbers;
    private LocationData address;
    private String avatar;
    private String description;
    @SerializedName("short_description") private String shortDescription;
    @SerializedName("id_score") private int idScore;
    @SerializedName("reputation_score") private float repScore;
    private String password;
    private String[] images;
    /**
     * Starts as an empty list, so isCheckMobilePassed can run on a User built with new before any
     * checks are set.
     */
    @SerializedName("id_checks_passed")
    private ArrayList<String> idChecksPassed = new ArrayList<>();
    @SerializedName("advertising_id") private String advertisingId;
    /**
     * Starts empty; clone copies the list itself, but the copy and this User share the same
     * PaymentCard objects.
     */
    @SerializedName("credit_cards") private ArrayList<PaymentCard> cards = new ArrayList<>();
    private String paymentClientToken;
    /**
     * Cache filled by getAvatarName; it has no setter, and clone does not copy it, so a clone
     * parses its own name on first use.
     */
    private String avatarName;
    private UserPlaces places;
    @SerializedName("device_info") private DeviceInfo deviceInfo;
    @SerializedName("google") private UserSocialNetwork socialGPlus;
    @SerializedName("facebook") private UserSocialNetwork socialFacebook;
    @SerializedName("referral_code") private String referralCode;
    @SerializedName("referral_description") private String referralDescription;
    @SerializedName("redeem_amount") private Integer redeemAmount;
    @SerializedName("redeemed_code") private UserRedeemedCode redeemedCode;
    /**
     * Holds the Conversion read by getConversion, getReferralMediaSource and, through it, the
     * referral checks.
     */
    private UserConversion extra;
    @SerializedName("reputation_checks") private UserReputation reputationChecks;
    @SerializedName("android_registration_id") private String androidRegId;

    public float getRepScore() {
        return repScore;
    }

    public void setRepScore(float repScore) {
        this.repScore = repScore;
    }

    public void setCards(ArrayList<PaymentCard> cards) {
        this.cards = cards;
    }

    public ArrayList<PaymentCard> getCards() {
        return cards;
    }

    public void setIdChecksPassed(ArrayList<String> idChecksPassed) {
        this.idChecksPassed = idChecksPassed;
    }

    public ArrayList<String> getIdChecksPassed() {
        return idChecksPassed;
    }

    public UserReputation getReputationChecks() {
        return reputationChecks;
    }

    public void setReputationChecks(UserReputation reputationChecks) {
        this.reputationChecks = reputationChecks;
    }

    public UserConversion getExtra() {
        return extra;
    }

    public String getAndroidRegId() {
        return androidRegId;
    }

    public void setAndroidRegId(String androidRegId) {
        this.androidRegId = androidRegId;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getReferralDescription() {
        return referralDescription;
    }

    public void setReferralDescription(String referralDescription) {
        this.referralDescription = referralDescription;
    }

    public Integer getRedeemAmount() {
        return redeemAmount;
    }

    public void setRedeemAmount(Integer redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public UserRedeemedCode getRedeemedCode() {
        return redeemedCode;
    }

    public String getPaymentClientToken() {
        return paymentClientToken;
    }

    public void setPaymentClientToken(String paymentClientToken) {
        this.paymentClientToken = paymentClientToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public PhoneNumbers getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(PhoneNumbers phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public LocationData getAddress() {
        return address;
    }

    public void setAddress(LocationData address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** File name of the avatar without path and extension, computed lazily. */
    public String getAvatarName() {
        // Computes only when nothing is cached yet; once set, even to an empty string, the cached
        // value is returned on every later call, whatever avatar holds by then.
        if (avatarName == null && avatar != null) {
            try {
                // With no slash, lastIndexOf gives -1, so the name starts at index 0.
                int startIndex = avatar.lastIndexOf("/");
                int stopIndex = avatar.lastIndexOf(".");

                // For img/face.png the last slash is at 3 and the last dot at 8, giving
                // substring(4, 8), which is face.
                avatarName = avatar.substring(startIndex+1, stopIndex);
            } catch (Exception e) {
                // A path with no dot, or whose last dot comes before its last slash, makes
                // substring throw, and the name becomes an empty string.
                avatarName = "";
            }

        }

        return avatarName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setPlaces(UserPlaces places) {
        this.places = places;
    }

    public boolean isCheckMobilePassed(){
        return idChecksPassed.contains(MOBILE_PHONE);
    }

    public String getReferralMediaSource() {
        // Returns an empty string instead of null when extra or its Conversion is missing, so
        // callers can compare the result without a null check.
        return (getExtra() != null && getExtra().getConversion() != null) ? getExtra().getConversion().getMediaSource() : "";
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Conversion getConversion() {
        // Null when extra is absent; otherwise whatever Conversion extra holds, which may itself
        // be null.
        Conversion conversion = null;
        if (extra != null) {
            conversion = extra.getConversion();
        }
        return conversion;
    }

    public String getAfSub1() {
        return getConversion().getAfSub1();
    }

    @Override
    public User clone() {
        // Builds a fresh User and copies only the fields assigned below; fields not assigned here,
        // such as password, referral data and social links, keep their defaults in the copy.
        User clone = new User();
        clone.idString = idString;
        clone.setFirstName(getFirstName());
        clone.setLastName(getLastName());
        clone.setEmail(getEmail());
        clone.setGender(getGender());
        clone.setBirthDate(getBirthDate());
        clone.setCreated(getCreated());
        clone.level = level;
        // Phone numbers and address get their own clones, so editing them on the copy leaves this
        // User unchanged; a null stays null.
        clone.setPhoneNumbers(getPhoneNumbers() != null ? getPhoneNumbers().clone() : null);
        clone.setAddress(getAddress() != null ? getAddress().clone() : null);
        clone.idScore = idScore;
        clone.repScore = repScore;
        clone.setAvatar(avatar);
        // The images array and deviceInfo are shared by reference, not duplicated.
        clone.setImages(images);
        clone.description = description;
        clone.shortDescription = shortDescription;
        clone.deviceInfo = deviceInfo;

        // When cards is null, the clone keeps the empty list it was created with rather than null.
        if (cards != null) {
            clone.cards = new ArrayList<>(cards.size());
            clone.cards.addAll(cards);
        }

        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        // BaseModel equality must hold first; after that, only the primitives and nullable fields
        // below are compared, and fields not listed, such as cards, password or referral data,
        // never affect the result.
        if (!super.equals(o)) return false;

        User user = (User) o;

        if (birthDate != user.birthDate) return false;
        if (created != user.created) return false;
        if (idScore != user.idScore) return false;
        if (level != user.level) return false;
        if (repScore != user.repScore) return false;
        // Each of these checks treats two nulls as equal and a null against a value as different.
        if (address != null ? !address.equals(user.address) : user.address != null) return false;
        if (avatar != null ? !avatar.equals(user.avatar) : user.avatar != null) return false;
        if (description != null ? !description.equals(user.description) : user.description != null) return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        if (firstName != null ? !firstName.equals(user.firstName) : user.firstName != null) return false;
        if (gender != null ? !gender.equals(user.gender) : user.gender != null) return false;
        if (lastName != null ? !lastName.equals(user.lastName) : user.lastName != null) return false;
        if (phoneNumbers != null ? !phoneNumbers.equals(user.phoneNumbers) : user.phoneNumbers != null)
            return false;
        if (shortDescription != null ? !shortDescription.equals(user.shortDescription) : user.shortDescription != null)
            return false;

        return true;
    }

    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";

    /**
     * Media source value that userReferralMediaSourceIsReferral matches exactly, case included, to
     * mark a referral signup.
     */
    public static final String MEDIA_SOURCE_REFERRAL = "Referral";

    /**
     * Example: a media source of Referral with a redeemedCode whose userId is null gives true; the
     * same source with a non-null userId gives false.
     */
    public boolean needCodeRedeem() {
        return userReferralMediaSourceIsReferral() && userWasNotReferredBefore();
    }

    public boolean userReferralMediaSourceIsReferral() {
        // Calling equals on the constant keeps this false for the empty string that
        // getReferralMediaSource returns when no conversion exists.
        return MEDIA_SOURCE_REFERRAL.equals(getReferralMediaSource());
    }

    public boolean userWasNotReferredBefore() {
        // A missing redeemed code and one without a user id both count as not referred before.
        return getRedeemedCode() == null || getRedeemedCode().getUserId() == null;
    }

    public boolean isSocialNetworkUser() {
        // The presence of either the facebook or the google JSON object is enough; their contents
        // are not inspected.
        return socialFacebook != null || socialGPlus != null;
    }
}
