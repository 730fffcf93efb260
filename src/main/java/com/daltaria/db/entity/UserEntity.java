/*
 * Holds one user's account, token and profile strings as a DBFlow model. fill copies another
 * user's values into this instance.
 */
package com.daltaria.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserEntity extends BaseModel {

    public String userId;
    public String phoneNumber;
    public String fullName;
    public String password;
    public String accessToken;
    public String headIcon;
    public String imToken;
    public String childrenInfo;
    public String schoolInfo;
    public String classInfo;
    public String location;
    public boolean isLogInUser = false;
    public String userTag;
    public String userType;

    public long accessTokenInvalidTime;

    @SuppressWarnings("unused")
    public void fill(UserEntity user){
        // A null argument leaves this entity unchanged. Otherwise each field listed below is
        // overwritten, even with nulls, and fields not listed keep their current values.
        if (user == null) return;
        this.userId = user.userId;
        this.phoneNumber = user.phoneNumber;
        this.password = user.password;
        this.accessToken = user.accessToken;
        this.headIcon = user.headIcon;
        this.imToken = user.imToken;
        this.isLogInUser = user.isLogInUser;
        this.childrenInfo = user.childrenInfo;
        this.schoolInfo = user.schoolInfo;
        this.classInfo = user.classInfo;
        this.location = user.location;
        this.userTag = user.userTag;
        this.userType = user.userType;
    }
}
