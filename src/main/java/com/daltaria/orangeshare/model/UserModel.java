/*
 * Declares the account side: IM credentials, sign-in by phone and password, verification codes,
 * registration, password changes and resets, profile updates, feedback and logout. Nearly every
 * operation answers through a nested callback that extends ErrorCallback. CredentialsCallback
 * alone has no onError. UserBaseCallback listeners are added with registerUserListener and removed
 * by passing the same object to unregisterUserListener.
 */
package com.daltaria.orangeshare.model;

import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.IDENTIFYING_CODE_TYPE;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.model.callback.UserBaseCallback;

public interface UserModel {

  /**
   * CredentialsCallback has no onError, so a failed request gives the caller no signal through
   * this callback.
   */
  void requestLogin(CredentialsCallback callback);

  void logout();

  void fetchUserInfo(String userId, UserUpdateCallback callback);

  /**
   * The code type enum picks what the code is for; success is reported only as onChanged, with no
   * data.
   */
  void sendIdentifyingCode(IDENTIFYING_CODE_TYPE type,
                           String account,
                           USER_TYPE userType,
                           ChangedCallback callback);

  /**
   * The answer repeats the identity with isRegistered, so a caller can match it to the account it
   * checked.
   */
  void checkAccount(String identity,
                    USER_TYPE userType,
                    AccountCheckCallback callback);

  void registerUser(String account,
                    String phone,
                    USER_TYPE userType,
                    CodeCallback callback);

  /**
   * Both password calls take an old and a new value, but only changePassword answers with a
   * UserEntity; resetPassword just signals onReset.
   */
  void resetPassword(String oldPassword, String newPassword, ResetCallback callback);

  void changePassword(String oldPwd, String newPwd, UserInfoCallback callback);

  /**
   * Signs in with phone and password and delivers the loaded UserEntity through onUserLoaded.
   */
  void signIn(String phone, String password, String appType, UserLoadedCallback callback);

  void setPasswordWithCode(String phone, String password, String verifyCode, String appType, CompleteCallback callback);

  void registerUserListener(UserBaseCallback callback);

  void unregisterUserListener(UserBaseCallback callback);

  void registerWithCode(String phone, String password, String verifyCode, String appType, BindResultCallback callback);

  UserEntity getCurrentUser();

  void updateUserName(String name, CompleteCallback callback);

  /**
   * Uploads the picture at path and makes it the signed-in user's head icon.
   */
  void updateHeadIcon(String path, CompleteCallback callback);

  void submitFeedback(String content, CompleteCallback callback);

  UserEntity getCachedUser();

  interface BindResultCallback extends ErrorCallback {
    /**
     * Hands back the new account's phone, password and appType for the sign-in that follows.
     */
    void onBindResult(String phone, String password, String appType);
  }

  interface UserLoadedCallback extends ErrorCallback {
    void onUserLoaded(UserEntity userEntity);
  }

  interface CompleteCallback extends ErrorCallback {
    void onComplete();
  }

  interface UserUpdateCallback extends ErrorCallback {
    void onUserUpdate(UserEntity userInfo);
  }

  interface UserInfoCallback extends ErrorCallback {
    void onUserInfo(UserEntity userInfo);
  }

  interface ResetCallback extends ErrorCallback {
    void onReset();
  }

  interface ChangedCallback extends ErrorCallback {
    void onChanged();
  }

  interface AccountCheckCallback extends ErrorCallback {
    void onAccountChecked(String identity, boolean isRegistered);
  }

  /**
   * Two result paths: onCode reports the account a code went to, and onRegister reports identity,
   * userId and whether registration happened.
   */
  interface CodeCallback extends ErrorCallback {
    void onCode(String account);

    void onRegister(String identity, String userId, boolean isReg);
  }

  interface CredentialsCallback {
    void onCredentials(String imToken, String ticket);
  }
}
