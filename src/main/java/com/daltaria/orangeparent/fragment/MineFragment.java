/*
 * Shows the current user's profile (head icon, full name and tag) and opens the screens for
 * status, time photos, bills, settings, help and name editing. A presenter is attached in initData
 * and detached in onDestroyView, and it delivers the user to onUserLoaded, which fills the views
 * and keeps the user for the click handlers. The user is reloaded on every resume and after a
 * successful edit. Tapping the head icon opens a menu: one entry picks a picture for upload
 * (request 1007), the other shows the current icon full size.
 */
package com.daltaria.orangeparent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.fragment.AbstractV4Fragment;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.util.ViewUtils;
import cn.alviro.xui.widget.image.CircleImageView;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.activity.BillListActivity;
import com.daltaria.orangeparent.activity.EditMineActivity;
import com.daltaria.orangeparent.activity.SettingActivity;
import com.daltaria.orangeparent.activity.TimePhotoActivity;
import com.daltaria.orangeparent.activity.UserStatusActivity;
import com.daltaria.orangeshare.callback.UserCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.presenter.UserPresenter;
import com.daltaria.orangeshare.presenter.impl.UserBasePresenterImpl;
import com.daltaria.orangeshare.setting.help.HelpActivity;
import com.daltaria.orangeshare.util.ImageOptionsUtils;
import com.daltaria.orangeshare.widget.fragment.WindowMenuFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineFragment extends AbstractV4Fragment implements UserCallback {
    protected TextView userNameText;
    protected TextView userDescriptionText;
    private CircleImageView headIcon;

    /**
     * Its loadCurrentUser results come back through onUserLoaded.
     */
    protected UserPresenter presenter;
    private String headIconUrl;
    private UserEntity currentUser;
    /**
     * Keys that tell the head-icon menu's two entries apart in onItemSelected.
     */
    private final String menuAlbumKey = "menu_album";
    private final String menuLargePictureKey = "menu_large_picture";

    @Override
    public void onError(int code,String message) {

    }

    @Override
    public void onUserLoaded(final UserEntity user) {
        if (user != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().displayImage(user.getHeadIcon(), headIcon, ImageOptionsUtils.createHeadIconOptionsFromUrl(headIconUrl,getContext()));
                    userNameText.setText(user.getFullName());
                    userDescriptionText.setText(user.getUserTag());
                    currentUser = user;
                    headIconUrl = user.getHeadIcon();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initData() {
        headIcon = findView(R.id.img_head_icon);
        userNameText = findView(R.id.txt_user_name);
        userDescriptionText = findView(R.id.txt_user_description);

        findView(R.id.img_head_icon).setOnClickListener(this);
        findView(R.id.view_mine_status).setOnClickListener(this);
        findView(R.id.view_setting).setOnClickListener(this);
        findView(R.id.view_time_photo).setOnClickListener(this);
        findView(R.id.view_bill).setOnClickListener(this);
        findView(R.id.view_help).setOnClickListener(this);
        findView(R.id.img_edit_user_name).setOnClickListener(this);
        // Created here and attached with this fragment as its UserCallback; the first load is
        // requested from onResume.
        presenter = new UserBasePresenterImpl<>();
        presenter.attachView(this);
    }

    @Override
    protected boolean isViewCacheable() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 is the request code of the name-edit screen started from the img_edit_user_name
        // row; on success the user is reloaded so the new name shows.
        if (resultCode == Activity.RESULT_OK && requestCode == 1008) {
            presenter.loadCurrentUser();
        }
        // 1007: the picture picked for the head icon, handed on by the host activity; the
        // uploaded icon reaches onUserLoaded through the presenter's user listener.
        if (resultCode == Activity.RESULT_OK && requestCode == 1007) {
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // Only the first path is uploaded, which fits the one-picture limit set when the
            // picker was opened.
            if (paths != null && !paths.isEmpty()) {
                UserProvider.getInstance().getUser().updateHeadIcon(paths.get(0), new UserModel.CompleteCallback() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Upload failures become a toast whose text ErrorConvert builds from the
                        // code and message.
                        ToastUtil.showToastSafe(ErrorConvert.get(code, message));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that ViewUtils.isClickBlocked reports as blocked are ignored entirely.
        if (!ViewUtils.isClickBlocked(v)) {
            switch (v.getId()) {
                case R.id.img_edit:
                    startActivity(new Intent(getActivity(), EditMineActivity.class));
                    break;
                case R.id.img_head_icon:
                    // The head icon opens a two-entry menu: pick a new picture from the album, or
                    // view the current one full size.
                    final WindowMenuFragment windowMenuFragment = new WindowMenuFragment();
                    final List<MenuItemEntity> windowMenuFragmentItems = new ArrayList<>();
                    windowMenuFragmentItems.add(new MenuItemEntity(menuAlbumKey, ResourceHelper.getString(R.string.selected_picture_from_album)));
                    windowMenuFragmentItems.add(new MenuItemEntity(menuLargePictureKey, ResourceHelper.getString(R.string.look_large_picture)));
                    windowMenuFragment.setItems(windowMenuFragmentItems);
                    windowMenuFragment.setSelectListener(new WindowMenuFragment.MenuItemSelectListener() {
                        @Override
                        public void onItemSelected(int position, MenuItemEntity menuItem) {
                            if (menuItem.getKey().equals(menuAlbumKey)) {
                                // Without storage permission the picker is not opened and a toast
                                // explains why.
                                if (!hasStoragePermission()) {
                                    ToastUtil.showToastSafe(ResourceHelper.getString(R.string.write_external_storage_denied));
                                } else {
                                    Intent galleryIntent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                                    // The picker shows a camera entry and allows a single picture,
                                    // in mode 0.
                                    galleryIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                    galleryIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                                    galleryIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 0);
                                    // Started on the activity rather than on the fragment, so
                                    // result 1007 arrives at the host activity first.
                                    getActivity().startActivityForResult(galleryIntent, 1007);
                                }
                            } else if (menuItem.getKey().equals(menuLargePictureKey)) {
                                String url;
                                if (currentUser == null || TextUtils.isEmpty(currentUser.getHeadIcon())) {
                                    url = "res://alviro/2130903107";
                                } else {
                                    url = currentUser.getHeadIcon();
                                }
                                Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                                // The viewer also gets the default head icon resource and, when
                                // the user's icon is non-null, that URL as the default-image
                                // extra; dataSource is a one-element array holding the chosen url.
                                intent.putExtra("default_image_res_id", R.mipmap.icon_head_default);
                                if (null != currentUser && null != currentUser.getHeadIcon()) {
                                    intent.putExtra("default_image_url", currentUser.getHeadIcon());
                                }
                                intent.putExtra("dataSource", new String[]{url});
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    windowMenuFragment.show(getFragmentManager(), "picture_menu");
                    break;
                case R.id.view_mine_status: {
                    // Before the user has loaded there is nobody to show, so the tap does nothing.
                    if (currentUser == null) break;
                    if (USER_TYPE.VISITOR == currentUser.getType()) {
                        ToastUtil.showToast(R.string.no_classes);
                    } else {
                        // Non-visitor users open their own status screen; the contact extra is a
                        // ContactEntity copied field by field from the current user.
                        ContactEntity contactEntity = new ContactEntity();
                        contactEntity.setUserId(currentUser.getUserId());
                        contactEntity.setHeadIcon(currentUser.getHeadIcon());
                        contactEntity.setUserName(currentUser.getFullName());
                        contactEntity.setPhoneNumber(currentUser.getPhoneNumber());
                        contactEntity.setTag(currentUser.getUserTag());
                        contactEntity.setRoleType(currentUser.getType());
                        Intent contactIntent = new Intent(getActivity(), UserStatusActivity.class);
                        contactIntent.putExtra("contact", contactEntity);
                        startActivity(contactIntent);
                    }
                }
                break;
                case R.id.view_time_photo: {
                    // Same guard as the status row: nothing happens until a user is loaded. The
                    // screen receives the same ContactEntity fields as that row.
                    if (currentUser == null) break;
                    Intent intent = new Intent(getHostActivity(), TimePhotoActivity.class);
                    ContactEntity contactEntity = new ContactEntity();
                    contactEntity.setUserId(currentUser.getUserId());
                    contactEntity.setHeadIcon(currentUser.getHeadIcon());
                    contactEntity.setUserName(currentUser.getFullName());
                    contactEntity.setPhoneNumber(currentUser.getPhoneNumber());
                    contactEntity.setTag(currentUser.getUserTag());
                    contactEntity.setRoleType(currentUser.getType());
                    intent.putExtra("contact", contactEntity);
                    startActivity(intent);
                }
                break;
                case R.id.view_bill:
                    startActivity(new Intent(getHostActivity(), BillListActivity.class));
                    break;
                case R.id.view_setting:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.view_help: {
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
                case R.id.img_edit_user_name: {
                    Intent intent = new Intent(getActivity(), EditMineActivity.class);
                    // Started on the fragment with request 1008, so onActivityResult here reloads
                    // the user once editing succeeds.
                    startActivityForResult(intent, 1008);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detached before super.onDestroyView, matching the attach in initData.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens show when the user comes back.
        presenter.loadCurrentUser();
    }
}
