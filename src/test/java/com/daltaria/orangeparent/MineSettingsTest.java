package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alviro.xui.activity.WebViewActivity;
import cn.alviro.xui.util.FileUtil;

import com.daltaria.orangeparent.activity.AboutUsActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.ModifySignInPasswordActivity;
import com.daltaria.orangeparent.activity.SettingActivity;
import com.daltaria.orangeparent.activity.SignInWithPhoneNumberActivity;
import com.daltaria.orangeparent.activity.SubmitFeedbackActivity;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.setting.help.HelpActivity;
import com.daltaria.orangeshare.setting.help.HelpSecondMenuActivity;
import com.daltaria.orangeshare.storage.StoragePaths;
import com.daltaria.orangeshare.widget.fragment.WindowMenuFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineSettingsTest extends AppTestCase {

    private UserModel user() {
        return UserProvider.getInstance().getUser();
    }

    private void awaitText(final TextView view, final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void awaitFinish(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs in with this password through the model; the error code, or 0 when signed in. */
    private int signInWith(String password) throws Exception {
        user().logout();
        final int[] result = {-1};
        user().bindPhone(PHONE, password, "P", new UserModel.UserLoadedCallback() {
            @Override public void onUserLoaded(UserEntity userEntity) {
                result[0] = 0;
            }

            @Override public void onError(int code, String message) {
                result[0] = code;
            }
        });
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return result[0] != -1;
            }
        });
        return result[0];
    }

    @Test
    public void mineTabShowsTheParentAndTakesANewAvatar() throws Exception {
        signIn();
        MainActivity home = launch(MainActivity.class, null);
        click(home, R.id.txt_tab_mine);
        awaitText((TextView) home.findViewById(R.id.txt_user_name), "王芳");
        assertEquals("王小明妈妈", ((TextView) home.findViewById(R.id.txt_user_description)).getText().toString());

        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.img_head_icon);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WindowMenuFragment menu = (WindowMenuFragment) home.getSupportFragmentManager().findFragmentByTag("picture_menu");
        ListView items = (ListView) menu.getDialog().findViewById(R.id.lsv_menu);
        items.performItemClick(null, 0, 0);

        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity selector = launch(MultiImageSelectorActivity.class, request);
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(home).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The tab shows the uploaded 8x6 picture in place of the seeded icon.
        final ImageView icon = (ImageView) home.findViewById(R.id.img_head_icon);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return icon.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight() == 6;
            }
        });
        assertTrue(user().getCurrentUser().getHeadIcon().startsWith("http://images.example/upload/"));
    }

    @Test
    public void changingThePasswordNeedsTheOldOneThenOnlyTheNewOneSignsIn() throws Exception {
        signIn();
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting, R.id.view_modify_password);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edt_input);
        input.setText("000000");
        dialog.findViewById(R.id.txt_ok).performClick();
        assertEquals(string(R.string.password_error), ShadowToast.getTextOfLatestToast());
        input.setText(PASSWORD);
        dialog.findViewById(R.id.txt_ok).performClick();
        ModifySignInPasswordActivity modify = next(ModifySignInPasswordActivity.class);
        type(modify, R.id.edt_password, "654321");
        type(modify, R.id.edt_password_confirm, "654321");
        click(modify, R.id.btn_head_right);
        awaitFinish(modify);
        assertEquals(1001, signInWith(PASSWORD));
        assertEquals(0, signInWith("654321"));
    }

    @Test
    public void clearingTheCacheShowsTheSizeDrop() throws Exception {
        signIn();
        new File(StoragePaths.cacheDir).mkdirs();
        Files.write(Paths.get(StoragePaths.cacheDir, "big"), new byte[1572864]);
        SettingActivity setting = launch(SettingActivity.class, null);
        TextView size = (TextView) setting.findViewById(R.id.txt_cache_size);
        awaitText(size, "1.5 M");
        click(setting, R.id.view_clear_cache);
        awaitText(size, "0.0 M");
    }

    @Test
    public void loggingOutAsksToSignInAgainWithTheRememberedPhone() throws Exception {
        signIn();
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting, R.id.view_log_out);
        SignInWithPhoneNumberActivity signIn = next(SignInWithPhoneNumberActivity.class);
        assertTrue(((TextView) signIn.findViewById(R.id.txt_phone_number)).getText().toString().contains("138"));
        launch(MainActivity.class, null);
        signIn = next(SignInWithPhoneNumberActivity.class);
        assertTrue(((TextView) signIn.findViewById(R.id.txt_phone_number)).getText().toString().contains("138"));
    }

    @Test
    public void feedbackReachesTheServerAndEmptyIsRefused() throws Exception {
        signIn();
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting, R.id.view_submit_feedback);
        SubmitFeedbackActivity feedback = next(SubmitFeedbackActivity.class);
        click(feedback, R.id.txt_head_right);
        assertEquals(string(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edt_input, "希望增加请假功能");
        click(feedback, R.id.txt_head_right);
        awaitFinish(feedback);
    }

    @Test
    public void aboutShowsVersionAndAgreement() throws Exception {
        signIn();
        AboutUsActivity about = launch(AboutUsActivity.class, null);
        assertEquals("2.0.3", ((TextView) about.findViewById(R.id.txt_version_name)).getText().toString());
        click(about, R.id.view_service);
        WebViewActivity web = next(WebViewActivity.class);
        WebView view = (WebView) web.findViewById(cn.alviro.xui.ResourceIds.IdRes.xui_web_view);
        assertEquals("file:///android_asset/android/about-new.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void helpListsCategoriesAndTheirAnswers() throws Exception {
        signIn();
        HelpActivity help = launch(HelpActivity.class, null);
        ListView list = (ListView) help.findViewById(R.id.lv_help);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        HelpSecondMenuActivity second = next(HelpSecondMenuActivity.class);
        ExpandableListView questions = (ExpandableListView) second.findViewById(R.id.lsv_menu);
        assertEquals(3, questions.getExpandableListAdapter().getGroupCount());
    }
}
