/*
 * Checks the mine tab and the settings screens reached from it: avatar change, password change,
 * cache clearing, logout, feedback, customer service, the about page, update download and help.
 * There is no @Before, so each test calls signIn() itself. Small helpers wrap await for a text, a
 * toast, a finishing activity or a newer dialog, and signInWith goes through UserModel directly to
 * learn which password the stub server accepts.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertArrayEquals;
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alviro.xui.activity.WebViewActivity;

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
import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.udesk.activity.UdeskChatActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineSettingsTest extends AppTestCase {

    /**
     * The current UserModel from the provider singleton; each call fetches it again.
     */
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

    /**
     * Waits for a latest dialog that is not null and not previous: passing the dialog just handled
     * waits for the one that follows it, and passing null waits for any dialog.
     */
    private Dialog awaitDialogAfter(final Dialog previous) throws Exception {
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in with this password through the model; the error code, or 0 when signed in. */
    private int signInWith(String password) throws Exception {
        // Logging out first makes the sign-in below start with no session.
        user().logout();
        // -1 marks "no callback yet"; onUserLoaded sets 0 and onError sets its code, and the await
        // ends once either has run.
        final int[] result = {-1};
        user().signIn(PHONE, password, "P", new UserModel.UserLoadedCallback() {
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

        // Writes an 8x6 PNG into the public Pictures directory so the image selector has one
        // picture to offer; its height of 6 later tells it apart from the seeded icon.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The selector reads and writes external storage, so both permissions are granted before
        // the menu is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.img_head_icon);
        // Idling the main looper lets the picture menu dialog show before it is looked up by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        WindowMenuFragment menu = (WindowMenuFragment) home.getSupportFragmentManager().findFragmentByTag("picture_menu");
        ListView items = (ListView) menu.getDialog().findViewById(R.id.lsv_menu);
        // The first menu item starts the picture selection for a result.
        items.performItemClick(null, 0, 0);

        // The selector is launched by hand with the request intent, its first picture is tapped,
        // and its result code and intent are passed back to home as the answer.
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
        // After the upload, the stored head icon points at the stub server's upload location.
        assertTrue(user().getCurrentUser().getHeadIcon().startsWith("http://images.example/upload/"));
    }

    @Test
    public void changingThePasswordNeedsTheOldOneThenOnlyTheNewOneSignsIn() throws Exception {
        signIn();
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting, R.id.view_modify_password);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edt_input);
        // With the input empty the dialog asks for the password; with a wrong one it reports a
        // password error; only the current password opens the change screen.
        dialog.findViewById(R.id.txt_ok).performClick();
        assertEquals(string(R.string.input_password), ShadowToast.getTextOfLatestToast());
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
        // After the change the old password is refused with code 1001 and the new one signs in
        // with 0.
        assertEquals(1001, signInWith(PASSWORD));
        assertEquals(0, signInWith("654321"));
    }

    @Test
    public void mismatchedOrStalePasswordsAreRefused() throws Exception {
        signIn();
        // Opened with an old password that no longer holds, as after a change on another phone.
        ModifySignInPasswordActivity modify = launch(ModifySignInPasswordActivity.class,
                new Intent().putExtra("old_password", "000000"));
        type(modify, R.id.edt_password, "654321");
        type(modify, R.id.edt_password_confirm, "654320");
        // Different entries are refused on the phone with a toast, before any request is sent.
        click(modify, R.id.btn_head_right);
        assertEquals(string(R.string.password_not_consistent), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edt_password_confirm, "654321");
        click(modify, R.id.btn_head_right);
        // Matching entries reach the server, which rejects the old password; the original password
        // must still sign in.
        awaitToast(string(R.string.account_invalid_password));
        assertEquals(0, signInWith(PASSWORD));
    }

    @Test
    public void clearingTheCacheShowsTheSizeDrop() throws Exception {
        signIn();
        new File(StoragePaths.cacheDir).mkdirs();
        // 1572864 bytes is 1.5 × 1048576, shown as "1.5 M"; after clearing, the size reads "0.0
        // M".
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
        // Logging out opens the phone sign-in screen with the phone number filled in.
        click(setting, R.id.view_log_out);
        SignInWithPhoneNumberActivity signIn = next(SignInWithPhoneNumberActivity.class);
        assertEquals(PHONE, ((TextView) signIn.findViewById(R.id.txt_phone_number)).getText().toString());
        // The next start signs nobody in by itself.
        launch(MainActivity.class, null);
        signIn = next(SignInWithPhoneNumberActivity.class);
        assertEquals(PHONE, ((TextView) signIn.findViewById(R.id.txt_phone_number)).getText().toString());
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
        // The server records feedback as "user id: text", and P13800000001 is the signed-in
        // parent's id, the same one the chat test expects.
        assertEquals(Arrays.asList("P13800000001: 希望增加请假功能"), server.feedback());
    }

    @Test
    public void customerServiceOpensTheChatForTheParent() throws Exception {
        signIn();
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting, R.id.view_online_service);
        // The chat screen receives the parent's user id as its nick_name extra.
        assertEquals("P13800000001", next(UdeskChatActivity.class).getIntent().getStringExtra("nick_name"));
    }

    @Test
    public void aboutShowsVersionAndAgreement() throws Exception {
        signIn();
        click(launch(SettingActivity.class, null), R.id.view_about_us);
        AboutUsActivity about = next(AboutUsActivity.class);
        // The about page shows the app's version name, 2.0.3.
        assertEquals("2.0.3", ((TextView) about.findViewById(R.id.txt_version_name)).getText().toString());
        click(about, R.id.view_service);
        WebViewActivity web = next(WebViewActivity.class);
        WebView view = (WebView) web.findViewById(cn.alviro.xui.ResourceIds.IdRes.xui_web_view);
        // The service agreement opens in a web view from a bundled asset, and the asset list
        // confirms the file exists.
        assertEquals("file:///android_asset/android/about-new.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(Arrays.asList(about.getAssets().list("android")).contains("about-new.html"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndOpensTheInstaller() throws Exception {
        signIn();
        AboutUsActivity about = launch(AboutUsActivity.class, null);
        click(about, R.id.view_check_for_updates);
        // The first dialog shows the newer version followed by its change notes.
        Dialog confirm = awaitDialogAfter(null);
        assertEquals("2.1.0\n1. 新增时光相册\n2. 动态支持视频",
                ((TextView) confirm.findViewById(cn.alviro.xui.ResourceIds.IdRes.txt_content)).getText().toString());
        confirm.findViewById(cn.alviro.xui.ResourceIds.IdRes.txt_ok).performClick();
        // Not on Wi-Fi (Robolectric's network is mobile): the download is confirmed once more.
        confirm = awaitDialogAfter(confirm);
        assertEquals(string(R.string.download_no_wifi_notice),
                ((TextView) confirm.findViewById(cn.alviro.xui.ResourceIds.IdRes.txt_content)).getText().toString());
        confirm.findViewById(cn.alviro.xui.ResourceIds.IdRes.txt_ok).performClick();
        // A one-element array lets the callable hand back the started intent; polling ends once an
        // activity start appears.
        final Intent[] installer = new Intent[1];
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return installer[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The file the installer intent points at must match, byte for byte, the package the stub
        // server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/parent-2.1.0.apk")),
                Files.readAllBytes(Paths.get(installer[0].getData().getPath())));
    }

    @Test
    public void theLatestVersionIsSaidToBeLatest() throws Exception {
        signIn();
        // Setting the package's versionName to 2.1.0, the newest version the server offers, makes
        // the update check report that the current version is the latest.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.1.0";
        AboutUsActivity about = launch(AboutUsActivity.class, null);
        click(about, R.id.view_check_for_updates);
        awaitToast(string(R.string.current_version_is_last));
    }

    @Test
    public void helpListsCategoriesAndTheirAnswers() throws Exception {
        signIn();
        MainActivity home = launch(MainActivity.class, null);
        click(home, R.id.txt_tab_mine);
        click(home, R.id.view_help);
        HelpActivity help = next(HelpActivity.class);
        ListView list = (ListView) help.findViewById(R.id.lv_help);
        // The help screen lists four categories; tapping the one at position 1 opens its questions
        // under the category title.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        HelpSecondMenuActivity second = next(HelpSecondMenuActivity.class);
        assertEquals("动态与相册", ((TextView) second.findViewById(R.id.txt_head_title)).getText().toString());
        ExpandableListView questions = (ExpandableListView) second.findViewById(R.id.lsv_menu);
        // That category has three questions; the answer checked is child 1 of group 0.
        assertEquals(3, questions.getExpandableListAdapter().getGroupCount());
        View answer = questions.getExpandableListAdapter().getChildView(0, 1, true, null, questions);
        assertEquals("动态只有本班的老师和家长可以看到。", ((TextView) answer.findViewById(R.id.txt_content)).getText().toString());
    }
}
