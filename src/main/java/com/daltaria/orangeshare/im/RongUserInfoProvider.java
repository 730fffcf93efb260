/*
 * Answers RongIM's user-info lookups from the app's own user data, mapping a user id to a full
 * name and a head icon.
 */
package com.daltaria.orangeshare.im;

import android.net.Uri;

import cn.alviro.xui.XuiContext;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeshare.AppResources.AppDrawable;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.UserUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoProvider implements RongIM.UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo result;
        // An unknown id yields null rather than a placeholder UserInfo.
        UserEntity userEntity = UserUtils.getUser(userId);
        if (userEntity != null) {
            String iconUrl = userEntity.getHeadIcon();
            // A missing icon falls back to the default head drawable as an android.resource URI,
            // the same form that refreshUserInfoCache builds.
            if (StringUtil.isEmpty(iconUrl)) {
                iconUrl = "android.resource://" + XuiContext.getAppContext().getPackageName() + "/" + AppDrawable.icon_head_default;
            }
            result = new UserInfo(userEntity.getUserId(), userEntity.getFullName(), Uri.parse(iconUrl));
        } else {
            result = null;
        }

        return result;
    }
}
