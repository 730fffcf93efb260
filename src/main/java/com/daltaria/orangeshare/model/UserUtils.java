/*
 * Resolves a user id to a UserEntity. The signed-in user from UserProvider is matched first; any
 * other id is looked up as a contact through ContactProvider and converted with UserEntity.from.
 * getUser does this synchronously, and fetchUser does it with findContactAsync and a callback.
 */
package com.daltaria.orangeshare.model;

import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.provider.ContactProvider;
import com.daltaria.orangeshare.model.provider.UserProvider;

public final class UserUtils {

  public static UserEntity getUser(String userId) {
    // An empty id returns null before any provider is touched.
    if (StringUtil.isEmpty(userId)) {
      return null;
    }

    UserEntity userEntity = UserProvider.getInstance().getUser().getCurrentUser();
    // equals is called on the non-empty argument, so a current user with no id simply fails to
    // match.
    if (userEntity != null && userId.equals(userEntity.getUserId())) {
      return userEntity;
    }

    // Every id other than the signed-in user's goes through the contact list and is converted.
    return UserEntity.from(ContactProvider.getInstance().getContact().findContact(userId));
  }

  public interface UserLookupCallback extends ErrorCallback {
    void onUser(UserEntity userEntity);
  }

  public static void fetchUser(final String userId, final UserLookupCallback callback) {
    if (StringUtil.isEmpty(userId)) {
      // An empty id is reported as onUser(null), not through onError; every callback use is
      // null-guarded, so a null callback is allowed.
      if (callback != null) {callback.onUser(null);}
      return;
    }

    UserEntity userEntity = UserProvider.getInstance().getUser().getCurrentUser();
    if (userEntity != null && userId.equals(userEntity.getUserId())) {
      // The signed-in user is delivered immediately, so here the callback runs before fetchUser
      // returns, on the caller's thread.
      if (callback != null) {callback.onUser(userEntity);}
      return;
    }

    // Only non-current ids reach this asynchronous lookup; errors pass through unchanged and a
    // contact is converted before onUser.
    ContactProvider.getInstance().getContact().findContactAsync(userId, new ContactModel.ContactCallback() {

      @Override
      public void onError(int code, String message) {
        if(callback != null) callback.onError(code, message);
      }

      @Override
      public void onContact(ContactEntity contactEntity) {
        if (callback != null) {
          UserEntity userEntity = UserEntity.from(contactEntity);
          callback.onUser(userEntity);
        }
      }
    });
  }
}
