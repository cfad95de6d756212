/*
 * Holds one user's profile as plain fields with getters and setters, plus the static getName
 * helper that picks a display name. No method reads or writes any other's state, so calls can come
 * in any order. Only getName has logic.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user of the platform as the server sends it (the password only travels on registration).
 * Stored as JSON under "sp_user" and passed in Intents, so it is Serializable.
 */
public class User implements Serializable {
    /**
     * id, username, realname and schoolId have getters but no setters in this class, so other code
     * cannot change them through this class once an instance exists.
     */
    private String id;
    private String username;
    private String nickname;
    private String realname;
    private String password;
    private String phone;
    private String email;
    private String sex;
    private String description;
    private String schoolId;
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String county;
    private String countyId;
    private String photo;
    private String photoUrl;
    private String photoLarge;
    private String photoMedium;
    private String photoSmall;

    /**
     * The name to show for a user: the first non-empty of nickname, phone, email and username,
     * or "佚名" for a null user or one with none of them.
     */
    public static String getName(User user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.nickname)) {
                return user.nickname;
            } else if (!TextUtils.isEmpty(user.phone)) {
                return user.phone;
            } else if (!TextUtils.isEmpty(user.email)) {
                return user.email;
            } else if (!TextUtils.isEmpty(user.username)) {
                return user.username;
            }
        }
        // This is reached when user is null or when all four name fields are null or empty.
        // Callers therefore always get a non-empty string and never need their own null check.
        return "佚名";
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The existing comment says the password only travels on registration; a User read back from
     * the server may have this field unset.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Province, city and county are each kept as a name plus an id. The ids can be set here but
     * have no getters, so reading code sees only the names.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    /**
     * photo and photoUrl can be read and written, while photoLarge, photoMedium and photoSmall
     * below only have setters.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPhotoLarge(String photoLarge) {
        this.photoLarge = photoLarge;
    }

    public void setPhotoMedium(String photoMedium) {
        this.photoMedium = photoMedium;
    }

    public void setPhotoSmall(String photoSmall) {
        this.photoSmall = photoSmall;
    }
}
