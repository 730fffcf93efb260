/*
 * Drives a login as a chain of asynchronous steps, each started from the previous step's success
 * callback: get an access token unless one is already held, load the user's profile, sync
 * contacts, fetch an IM token if none is held, then connect to the IM server. Every failure goes
 * through errorForwarder to the listener, and only a successful IM connection reports
 * onLoginSuccess. The fields hold the credentials and tokens the steps share. The listener is read
 * when each callback fires, so set it before start() to be sure no outcome is missed.
 */
package com.daltaria.orangeshare.model.login;

import cn.alviro.xui.cache.CacheStoreHolder;
import cn.alviro.xui.util.JsonUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.Md5Util;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.request.ApiClient;
import com.daltaria.orangeshare.request.RequestParams;
import com.daltaria.orangeshare.convert.UserConvert;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.im.IMCallback;
import com.daltaria.orangeshare.im.IMManager;
import com.daltaria.orangeshare.model.ContactModel;
import com.daltaria.orangeshare.model.ErrorCallback;
import com.daltaria.orangeshare.model.provider.ContactProvider;
import com.daltaria.orangeshare.util.DeviceInfo;
import com.daltaria.orangeshare.util.StringUtils;

import java.util.List;

public class LoginFlow {

  /**
   * Reports the status with the stored phone number instead of the error text, which is not
   * forwarded; nothing is reported while listener is null.
   */
  private ErrorCallback errorForwarder = new ErrorCallback() {

    @Override public void onError(int status, String error) {
      if (listener != null) {
        listener.onError(status, phoneNumber);
      }
    }
  };
  private LoginListener listener;

  private String phoneNumber;
  private String password;
  private String appType;

  private String accessToken;
  private long accessTokenExpiry;

  private String imToken;

  /**
   * Resumes from a saved user: a non-empty access token lets start() skip the token request, and a
   * non-empty IM token skips the IM token fetch. With a null user only appType is kept, so
   * phoneNumber and password stay null.
   */
  public LoginFlow(String appType, UserEntity accessUser) {
    if (accessUser == null) {
      this.appType = appType;
      return;
    } else {
      this.phoneNumber = accessUser.getPhoneNumber();
      this.password = accessUser.getPassword();

      this.appType = appType;

      this.accessToken = accessUser.getAccessToken();
      this.accessTokenExpiry = accessUser.accessTokenInValidTime;
      this.imToken = accessUser.getImToken();
    }
  }

  public LoginFlow(String appType, String phoneNumber, String password) {
    this.phoneNumber = phoneNumber;
    this.password = password;
    this.appType = appType;
  }

  /**
   * 开始进行通讯录同步
   * @param user user's info
   */
  private void syncContacts(final UserEntity user) {
    ContactProvider.getInstance().getContact()
        .addContact(user, new ContactModel.ContactListCallback() {
          @Override public void onError(int status, String desc) {
            errorForwarder.onError(status, desc);
          }

          @Override public void onContacts(List<ContactEntity> contacts) {
            LogUtil.logDebug("async contact complete", contacts.size());
            // 网络同步完成后开始连接IM服务器
            if (!StringUtil.isEmpty(LoginFlow.this.appType)) {
              // Persists the app type for later reads; an empty value leaves any earlier stored
              // type in place.
              CacheStoreHolder.getStore().put("key_app_type", LoginFlow.this.appType);
            }
            // An IM token carried over from the constructor is reused; otherwise one is fetched
            // with the user's access token first.
            if (StringUtil.isEmpty(LoginFlow.this.imToken)) {
              fetchImToken(user);
            } else {
              connectIm(LoginFlow.this.imToken, user);
            }
          }
        });
  }

  /**
   * 同步用户信息
   * @param accessToken
   */
  private void syncUserInfo(final String accessToken, final long expiry) {
    RequestParams params = new RequestParams();
    params.put("AccessToken", accessToken);
    ApiClient.getInstance().requestWithHeaders("http://api.example/v1/user/load/base-info", params.getParams(), null, new ForwardingCallback(errorForwarder) {
      @Override public void onSuccess(String url, String body) {
        LogUtil.logDebug("sync userInfo", expiry);
        UserEntity user = new UserConvert(body, accessToken).getUser();
        user.setIsLogInUser(true);
        user.setAccessToken(accessToken);
        user.accessTokenInValidTime = expiry;
        // 修改用户的密码为MD5的加密编码
        if (password.length() != 32) {
          // not be a valid md5
          password = Md5Util.stringMd5(password);
        }
        // By here a 32-character password has been kept as an existing MD5 hex digest and any
        // other value hashed, so the field holds a digest for later calls; password must not be
        // null, since length() is called on it.
        user.setPassword(password);

        // 进行通讯录同步
        syncContacts(user);
      }
    });
  }
  private void connectIm(String imToken, final UserEntity user) {
    // connect IM server
    IMManager.connect(imToken, new IMCallback() {
      @Override public void onTokenIncorrect() {
        errorForwarder.onError(-1, "");
      }

      @Override public void onError(int status, String desc) {
        errorForwarder.onError(-1, "");
      }

      @Override public void onSuccess(String uid) {
        // 登录成功
        if (listener != null) {
          listener.onLoginSuccess(user);
        }
        IMManager.refreshUserInfoCache();
      }
    });
  }

  private void requestToken(String phoneNumber, String password, String appType) {
    String mdfiedPassword = password;
    // Same 32-character rule as in syncUserInfo, but only the local copy is hashed; the field
    // keeps its value until syncUserInfo runs.
    if (password.length() != 32) {
      // not be a valid md5
      mdfiedPassword = Md5Util.stringMd5(password);
    }
    // The server uid is the app type prefixed to the phone number, e.g. "2" and "13800000000" give
    // "213800000000".
    String uid = appType + phoneNumber;
    // The push client id that the Getui intent service stores under this key when it receives one.
    String pushClientId = CacheStoreHolder.getStore().getAsString("key_push_client_id");
    String url = StringUtils.formatTemplate("http://api.example/v1/user/token?uid={uid}&password={password}&appType={appType}&platform={plat}&osVersion={OSVersion}&appVersionNo={versionNo}&phoneModel={phoneModel}&getuiClientId={getuiClientId}",
        uid, mdfiedPassword, appType, "android", DeviceInfo.getOsVersion(),
        DeviceInfo.getAppVersionName(), DeviceInfo.getDeviceModel(), pushClientId);
    ApiClient.getInstance().request(url, new ForwardingCallback(errorForwarder) {
      @Override public void onSuccess(String url, String body) {
        String token = JsonUtil.getJsonString(body, "accessToken");
        // expiresIn is in seconds and becomes an absolute time in milliseconds: expiresIn 7200
        // received at time T gives T + 7,200,000.
        long expiry = System.currentTimeMillis() + JsonUtil.getJsonLong(body, "expiresIn") * 1000L;
        // A response without an accessToken counts as a failed login, reported as -1, and the
        // chain stops here.
        if (StringUtil.isEmpty(token)) {
          // 登录失败
          errorForwarder.onError(-1, "");
          return;
        }
        syncUserInfo(token, expiry);
      }
    });
  }

  private void fetchImToken(final UserEntity user) {
    RequestParams params = new RequestParams();
    params.put("AccessToken", user.getAccessToken());
    ApiClient.getInstance().requestWithHeaders("http://api.example/v1/user/obtain-im-token", params.getParams(), null, new ForwardingCallback(errorForwarder) {
      @Override public void onSuccess(String url, String body) {
        // The fetched token is also stored on the user entity, so the user passed to
        // onLoginSuccess carries it.
        String token = JsonUtil.getJsonString(body, "imToken");
        user.setImToken(token);
        connectIm(token, user);
      }
    });
  }

  public void start() {

    // A null or empty access token means a full credential login; otherwise the held token and its
    // expiry are passed on unchanged.
    if (StringUtil.isEmpty(accessToken)) {
      requestToken(this.phoneNumber, this.password, this.appType);
    } else {
      LogUtil.logDebug("sign task start", accessTokenExpiry);
      syncUserInfo(accessToken, accessTokenExpiry);
    }
  }

  public void setListener(LoginListener listener) {
    this.listener = listener;
  }

  /**
   * onError gets the status and the stored phone number; onLoginSuccess gets the fully synced user
   * once the IM connection succeeds.
   */
  public interface LoginListener {
    void onError(int status, String phoneNumber);

    void onLoginSuccess(UserEntity user);
  }
}
