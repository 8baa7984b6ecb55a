/*
 * Holds one social sign-in profile as six plain strings, each with a getter and a setter. The
 * setters store an empty string in place of null or empty input, so a field that has been set is
 * never null, while one never set still reads as null.
 */
package com.belredor.hdactress.dto;

import android.text.TextUtils;

public class SocialUserDTO {
    String type, token, name, email, gender, profile_picture;

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = TextUtils.isEmpty(type) ? "" : type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = TextUtils.isEmpty(token) ? "" : token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtils.isEmpty(name) ? "" : name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = TextUtils.isEmpty(email) ? "" : email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = TextUtils.isEmpty(gender) ? "" : gender;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = TextUtils.isEmpty(profile_picture) ? "" : profile_picture;
    }
}
