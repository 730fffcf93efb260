/*
 * Keeps the signed-in user in memory and in one database row marked isLogInUser, which lets the
 * next start sign in again with the stored token. Sign-in always goes through login, which runs a
 * LoginFlow and, on success, calls signedIn; signedIn sets the current user, rewrites the stored
 * row and tells listeners. Changes to the profile and password reuse signedIn so the stored row
 * follows the in-memory user, and they need a signed-in user because they dereference currentUser.
 * logout clears the in-memory user and the stored tokens but keeps the row itself.
 */
package com.daltaria.orangeshare.model.impl;

import cn.alviro.xui.cache.CacheStoreHolder;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.Md5Util;

import com.daltaria.db.entity.UploadFileEntity;
import com.daltaria.db.entity.UserEntity_Table;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.IDENTIFYING_CODE_TYPE;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.im.IMManager;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.callback.UserBaseCallback;
import com.daltaria.orangeshare.model.callback.UserCallback;
import com.daltaria.orangeshare.model.callback.WeakListenerHub;
import com.daltaria.orangeshare.model.login.LoginFlow;
import com.daltaria.orangeshare.model.provider.CosUploadProvider;
import com.daltaria.orangeshare.model.upload.UploadCallback;
import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.BaseResultCallback;
import com.daltaria.orangeshare.request.RequestParams;
import com.daltaria.orangeshare.util.StringUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Map;

/**
 * Signs users in through LoginFlow and keeps the signed-in user, in memory and as the
 * isLogInUser row of the basic database, so the next start can sign in again with its token.
 * Passwords go to the server as MD5.
 */
public class UserModelImpl implements UserModel {

    /**
     * Set only by signedIn and cleared by logout. It is null until a sign-in succeeds, even if
     * getCachedUser would find a stored user.
     */
    private UserEntity currentUser;

    /**
     * Only listeners that are UserCallback get onUser; other UserBaseCallback kinds can register
     * but receive nothing from this hub, and the what code is ignored.
     */
    private WeakListenerHub<UserBaseCallback, UserEntity> userListeners = new WeakListenerHub<UserBaseCallback, UserEntity>() {
        @Override
        protected void onNotify(UserBaseCallback listener, int what, UserEntity user) {
            if (listener instanceof UserCallback) {
                ((UserCallback) listener).onUser(user);
            }
        }
    };

    /**
     * Signs the cached user in again with the stored token. Without a usable token, or when the
     * sign-in fails, the credentials are null.
     */
    @Override
    public void requestLogin(final CredentialsCallback callback) {
        UserEntity cached = getCachedUser();
        // In this case no request is made; the callback answers at once with two nulls.
        if (cached == null || cached.accessTokenIsInvalid()) {
            callback.onCredentials(null, null);
            return;
        }
        // The app type comes from the cache store under key_app_type, and the flow is built from
        // the cached user instead of a phone number and password.
        login(new LoginFlow(CacheStoreHolder.getStore().getAsString("key_app_type"), cached), new UserLoadedCallback() {
            @Override
            public void onError(int status, String phoneNumber) {
                callback.onCredentials(null, null);
            }

            @Override
            public void onUserLoaded(UserEntity user) {
                // login has already run signedIn, so the current user is set before the caller
                // receives the tokens.
                callback.onCredentials(user.getImToken(), user.getAccessToken());
            }
        });
    }

    /**
     * The stored user keeps its phone number and head icon for the next sign-in, but loses its
     * tokens.
     */
    @Override
    public void logout() {
        // Cleared first, so getCurrentUser returns null from here on, even if no stored row
        // exists.
        currentUser = null;
        com.daltaria.db.entity.UserEntity record = queryLogInRecord();
        if (record != null) {
            record.accessToken = null;
            record.imToken = null;
            // Zero expiry and null tokens are what the row is left with, so getCachedUser still
            // returns this user after sign-out, but without tokens.
            record.accessTokenInvalidTime = 0;
            record.save();
        }
        // The IM session ends after the local row has been updated.
        IMManager.logout();
    }

    @Override
    public void fetchUserInfo(String userId, UserUpdateCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendIdentifyingCode(IDENTIFYING_CODE_TYPE type, String account, USER_TYPE userType, final ChangedCallback callback) {
        RequestParams body = new RequestParams();
        body.put("mobile", account);
        body.put("userType", userType.getValue());
        // The code type goes as its toString text, while userType goes as its getValue.
        body.put("codeType", type.toString());
        ApiClient.getInstance().requestWithBody("http://api.example/v1/user/send-code", body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                callback.onChanged();
            }
        });
    }

    @Override
    public void checkAccount(final String identity, USER_TYPE userType, final AccountCheckCallback callback) {
        RequestParams body = new RequestParams();
        body.put("mobile", identity);
        body.put("userType", userType.getValue());
        ApiClient.getInstance().requestWithBody("http://api.example/v1/user/check-account", body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                // The identity is handed back unchanged together with the server's registered
                // flag.
                callback.onAccountChecked(identity, JsonUtil.getJsonBoolean(data, "registered"));
            }
        });
    }

    @Override
    public void registerUser(String account, String phone, USER_TYPE userType, CodeCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Changes the signed-in user's password from oldPassword to newPassword.
     */
    @Override
    public void resetPassword(String oldPassword, String newPassword, final ResetCallback callback) {
        // Hashed once, so the hash sent to the server is the same one stored on the user.
        final String password = Md5Util.stringMd5(newPassword);
        RequestParams body = new RequestParams();
        body.put("oldPassword", Md5Util.stringMd5(oldPassword));
        body.put("newPassword", password);
        ApiClient.getInstance().requestWithBody("http://api.example/v1/user/modify-password", body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                // Stores the hash, not the plain text; expects a signed-in user.
                currentUser.setPassword(password);
                signedIn(currentUser);
                callback.onReset();
            }
        });
    }

    @Override
    public void changePassword(String oldPwd, String newPwd, UserInfoCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Signs in with phone number and password; appType is the user type letter ("P").
     */
    @Override
    public void signIn(String phone, String password, String appType, UserLoadedCallback callback) {
        // The phone and password constructor of LoginFlow; the cached-user constructor is used by
        // requestLogin.
        login(new LoginFlow(appType, phone, password), callback);
    }

    /**
     * Runs the sign-in flow; on success the user becomes the current, stored user.
     */
    private void login(LoginFlow flow, final UserLoadedCallback callback) {
        // The listener is set before start so that no result of the flow can be lost.
        flow.setListener(new LoginFlow.LoginListener() {
            @Override
            public void onError(int status, String phoneNumber) {
                callback.onError(status, phoneNumber);
            }

            @Override
            public void onLoginSuccess(UserEntity user) {
                // signedIn runs before the callback, so getCurrentUser already returns the new
                // user inside onUserLoaded.
                signedIn(user);
                callback.onUserLoaded(user);
            }
        });
        flow.start();
    }

    /**
     * Sets a forgotten password with the SMS code, then signs in with it.
     */
    @Override
    public void setPasswordWithCode(final String phone, final String password, String verifyCode, final String appType, final CompleteCallback callback) {
        // codeBody sends the password as MD5, while signIn gets it as typed, the same as a normal
        // sign-in.
        ApiClient.getInstance().requestWithBody("http://api.example/v1/user/reset-password", codeBody(phone, password, verifyCode, appType), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                signIn(phone, password, appType, new UserLoadedCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed sign-in is reported here even though the server has already
                        // accepted the new password.
                        callback.onError(code, message);
                    }

                    @Override
                    public void onUserLoaded(UserEntity userEntity) {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public void registerUserListener(UserBaseCallback callback) {
        userListeners.addListener(callback);
    }

    @Override
    public void unregisterUserListener(UserBaseCallback callback) {
        userListeners.removeListener(callback);
    }

    /**
     * Registers a new account with the SMS code; the result hands back phone, password and
     * appType for the sign-in that follows.
     */
    @Override
    public void registerWithCode(final String phone, final String password, String verifyCode, final String appType, final BindResultCallback callback) {
        ApiClient.getInstance().requestWithBody("http://api.example/v1/user/register", codeBody(phone, password, verifyCode, appType), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                // Nothing is signed in and nothing is stored; the caller gets back what it needs
                // to call signIn next.
                callback.onBindResult(phone, password, appType);
            }
        });
    }

    @Override
    public UserEntity getCurrentUser() {
        return currentUser;
    }

    /**
     * Renames the signed-in user and keeps the stored user in step.
     */
    @Override
    public void updateUserName(final String name, final CompleteCallback callback) {
        RequestParams body = new RequestParams();
        body.put("name", name);
        ApiClient.getInstance().requestWithBody("http://api.example/v1/user/update-name", body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                // Updated only after the server has accepted the name; signedIn then writes it to
                // the stored row.
                currentUser.setFullName(name);
                signedIn(currentUser);
                callback.onComplete();
            }
        });
    }

    @Override
    public void updateHeadIcon(String path, final CompleteCallback callback) {
        // The image is uploaded first, and the server is told the new path only after the upload
        // finishes; progress reports are ignored.
        CosUploadProvider.getInstance().getUpload().uploadFile(path, new UploadCallback() {
            @Override
            public void onProgress(int progress, long currentSize, long totalSize, long speed) {
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onFinished(final UploadFileEntity fileInfo) {
                RequestParams body = new RequestParams();
                // The server gets the relative cosPath, while the local user stores the full URL
                // made by toFullImageUrl.
                body.put("logoUrl", fileInfo.cosPath);
                ApiClient.getInstance().requestWithBody("http://api.example/v1/user/update-logo", body.getParams(), new BaseResultCallback(callback) {
                    @Override
                    public void onSuccess(String data, String content) {
                        currentUser.setHeadIcon(StringUtils.toFullImageUrl(fileInfo.cosPath));
                        signedIn(currentUser);
                        callback.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public void submitFeedback(String content, final CompleteCallback callback) {
        RequestParams body = new RequestParams();
        body.put("content", content);
        ApiClient.getInstance().requestWithBody("http://api.example/v1/feedback/submit", body.getParams(), new BaseResultCallback(callback) {
            @Override
            public void onSuccess(String data, String content) {
                callback.onComplete();
            }
        });
    }

    /**
     * The last user who signed in on this device, signed out or not; null if none.
     */
    @Override
    public UserEntity getCachedUser() {
        com.daltaria.db.entity.UserEntity record = queryLogInRecord();
        if (record == null) {
            return null;
        }
        // Copies the fields that signedIn writes into a new app-side UserEntity. isLogInUser is
        // set to true because the query matches only such rows.
        UserEntity user = new UserEntity();
        user.setUserId(record.userId);
        user.setFullName(record.fullName);
        user.setPhoneNumber(record.phoneNumber);
        user.setPassword(record.password);
        user.setAccessToken(record.accessToken);
        user.setHeadIcon(record.headIcon);
        user.setImToken(record.imToken);
        user.setChildrenInfo(record.childrenInfo);
        user.setSchoolInfo(record.schoolInfo);
        user.setClassInfo(record.classInfo);
        user.setLocation(record.location);
        user.setIsLogInUser(true);
        user.setUserTag(record.userTag);
        // Turns the stored type value back into a USER_TYPE, the reverse of getValue in signedIn.
        user.setType(USER_TYPE.setValue(record.userType));
        // Carried over so that token expiry can still be judged on the next start.
        user.accessTokenInValidTime = record.accessTokenInvalidTime;
        return user;
    }

    /**
     * Body of the requests that set a password with an SMS code.
     */
    private Map<String, Object> codeBody(String phone, String password, String verifyCode, String appType) {
        RequestParams body = new RequestParams();
        body.put("mobile", phone);
        // Same MD5 as resetPassword; appType is sent as the userType field.
        body.put("password", Md5Util.stringMd5(password));
        body.put("verifyCode", verifyCode);
        body.put("userType", appType);
        return body.getParams();
    }

    private com.daltaria.db.entity.UserEntity queryLogInRecord() {
        // querySingle gives the first row with isLogInUser true, or null if there is none.
        return SQLite.select().from(com.daltaria.db.entity.UserEntity.class)
                .where(UserEntity_Table.isLogInUser.eq(true)).querySingle();
    }

    /**
     * Makes user the current user, stores it as the only isLogInUser row and tells the listeners.
     */
    private void signedIn(UserEntity user) {
        currentUser = user;
        com.daltaria.db.entity.UserEntity last = queryLogInRecord();
        // Only a different earlier user is unmarked, so that the query then finds this user's row.
        if (last != null && !last.userId.equals(user.getUserId())) {
            last.isLogInUser = false;
            last.save();
        }
        // A fresh record is filled from every field instead of editing the old row, so the row
        // mirrors the in-memory user as a whole.
        com.daltaria.db.entity.UserEntity record = new com.daltaria.db.entity.UserEntity();
        record.userId = user.getUserId();
        record.fullName = user.getFullName();
        record.phoneNumber = user.getPhoneNumber();
        record.password = user.getPassword();
        record.accessToken = user.getAccessToken();
        record.headIcon = user.getHeadIcon();
        record.imToken = user.getImToken();
        record.childrenInfo = user.getChildrenInfo();
        record.schoolInfo = user.getSchoolInfo();
        record.classInfo = user.getClassInfo();
        record.location = user.getLocation();
        record.isLogInUser = true;
        record.userTag = user.getUserTag();
        // getType() must not be null here, since getValue is called on it.
        record.userType = user.getType().getValue();
        record.accessTokenInvalidTime = user.accessTokenInValidTime;
        record.save();
        // Listeners are told last, after the row has been saved, so a listener that reads
        // getCachedUser sees the new values.
        userListeners.notifyListeners(0, user);
    }
}
