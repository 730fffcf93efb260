/*
 * Robolectric tests of sign-in, registration by SMS code, password reset and how a stored token is
 * handled. signIn drives the phone-number sign-in screen, and setPasswordWithCode walks the code
 * and password screens using the server's last code for the phone. The action_cmd extra is 17 for
 * registering and 16 for resetting, as these tests use them. The users field holds the UserModel,
 * which checks the current user and signs out between steps.
 */
package com.daltaria.orangeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltaria.orangeparent.activity.CheckPhoneNumberActivity;
import com.daltaria.orangeparent.activity.InputIdentifyingCodeActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.SetSignInPasswordActivity;
import com.daltaria.orangeparent.activity.SignInActivity;
import com.daltaria.orangeparent.activity.SignInWithPhoneNumberActivity;
import com.daltaria.orangeshare.convert.UserConvert;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.UserModel;
import com.daltaria.orangeshare.model.provider.UserProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class SignInTest extends AppTestCase {

    private final UserModel users = UserProvider.getInstance().getUser();

    /**
     * Condition that is true once the latest toast's text equals text exactly; the tests wait on
     * it.
     */
    private Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Opens the sign-in screen for this phone number, types the password and presses sign-in.
     */
    private void signIn(String phone, String password) throws Exception {
        Intent intent = new Intent().putExtra("phoneNumber", phone);
        SignInWithPhoneNumberActivity screen = launch(SignInWithPhoneNumberActivity.class, intent);
        type(screen, R.id.edt_input, password);
        click(screen, R.id.btn_sign_in);
    }

    /** Asks the server for a code on the code screen, types it and sets the password. */
    private void setPasswordWithCode(String phone, int actionCmd, String password) throws Exception {
        Intent intent = new Intent().putExtra("phoneNumber", phone).putExtra("action_cmd", actionCmd);
        InputIdentifyingCodeActivity codeScreen = launch(InputIdentifyingCodeActivity.class, intent);
        await(toast("验证码已发送"));
        type(codeScreen, R.id.edt_code, server.lastCode(phone));
        click(codeScreen, R.id.btn_next);
        SetSignInPasswordActivity passwordScreen = next(SetSignInPasswordActivity.class);
        type(passwordScreen, R.id.edt_input, password);
        click(passwordScreen, R.id.btn_next_step);
    }

    @Test
    public void newUserEntersPhoneNumberFirst() throws Exception {
        launch(MainActivity.class, null);
        next(SignInWithPhoneNumberActivity.class);
        // Without a signed-in user, home leads to the phone sign-in screen, which in turn opens
        // the phone-number check.
        CheckPhoneNumberActivity check = next(CheckPhoneNumberActivity.class);
        type(check, R.id.edt_phone_number, PHONE);
        click(check, R.id.btn_next);
        // A known number goes on to the password sign-in screen and carries the number with it.
        assertEquals(PHONE, next(SignInActivity.class).getIntent().getStringExtra("phoneNumber"));

        // The same check screen is reused; an unknown number goes to the code screen to register,
        // with action_cmd 17.
        type(check, R.id.edt_phone_number, "13800000099");
        click(check, R.id.btn_next);
        assertEquals(17, next(InputIdentifyingCodeActivity.class).getIntent().getIntExtra("action_cmd", 0));
    }

    @Test
    public void signInWithPasswordOpensHome() throws Exception {
        signIn(PHONE, "654321");
        await(toast("密码错误"));
        // A wrong password shows the error toast and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signIn(PHONE, PASSWORD);
        next(MainActivity.class);
        // The signed-in user's id is "P" followed by the phone number.
        assertEquals("P" + PHONE, users.getCurrentUser().getUserId());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = "13800000077";
        Intent intent = new Intent().putExtra("phoneNumber", phone).putExtra("action_cmd", 17);
        InputIdentifyingCodeActivity codeScreen = launch(InputIdentifyingCodeActivity.class, intent);
        await(toast("验证码已发送"));
        // Picks a code sure to differ from the server's: "111111" if the last code is "000000",
        // otherwise "000000".
        type(codeScreen, R.id.edt_code, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        click(codeScreen, R.id.btn_next);
        SetSignInPasswordActivity passwordScreen = next(SetSignInPasswordActivity.class);
        type(passwordScreen, R.id.edt_input, "abcdef");
        click(passwordScreen, R.id.btn_next_step);
        // A wrong code is rejected only when the password is submitted.
        await(toast("验证码错误"));

        setPasswordWithCode(phone, 17, "abcdef");
        next(MainActivity.class);
        // Signing out and back in with the new password shows the account was really created for
        // this phone.
        users.logout();
        signIn(phone, "abcdef");
        next(MainActivity.class);
        assertEquals(phone, users.getCurrentUser().getPhoneNumber());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        // Code 16 resets an existing account's password; afterwards the old password is refused.
        setPasswordWithCode(PHONE, 16, "newpass");
        next(MainActivity.class);
        users.logout();

        signIn(PHONE, PASSWORD);
        await(toast("密码错误"));
        signIn(PHONE, "newpass");
        next(MainActivity.class);
    }

    @Test
    public void storedTokenCountsAsExpiredFiveDaysEarly() {
        UserEntity user = new UserEntity();
        // A fresh entity reads as invalid.
        assertTrue(user.accessTokenIsInvalid());
        // Four days ahead (345,600,000 ms) still counts as invalid and six days ahead as valid, so
        // the cut-off lies between them, which the test name puts at five days.
        user.accessTokenInValidTime = System.currentTimeMillis() + 4 * 24 * 3600 * 1000L;
        assertTrue(user.accessTokenIsInvalid());
        user.accessTokenInValidTime = System.currentTimeMillis() + 6 * 24 * 3600 * 1000L;
        assertFalse(user.accessTokenIsInvalid());
    }

    @Test
    public void schoolWithoutClassOrChildListReadsAsEmpty() {
        // The user info of a sign-in, its school giving no class list and a null child list.
        UserEntity user = new UserConvert("{\"userPid\":\"P1\",\"userRole\":\"P\",\"schoolInfo\":"
                + "[{\"id\":\"S1\",\"name\":\"橙子幼儿园\",\"childInfo\":null}]}", "token").getUser();
        assertEquals("S1", user.getSchool().getSchoolId());
        // Both lists come back empty rather than null: the class list is missing and the child
        // list is null in the JSON.
        assertTrue(user.getClasses().isEmpty());
        assertTrue(user.getChildren().isEmpty());
    }

    @Test
    public void nextStartSignsInWithStoredToken() throws Exception {
        signIn(PHONE, PASSWORD);
        next(MainActivity.class);

        // A new process starts without a user in memory.
        Field instance = UserProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        launch(MainActivity.class, null);
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return UserProvider.getInstance().getUser().getCurrentUser() != null;
            }
        });
        // The user is loaded again from storage, and the stored token is still valid.
        assertFalse(UserProvider.getInstance().getUser().getCurrentUser().accessTokenIsInvalid());

        // Showing sign-in clears the current user and starts a sign-in screen that carries the
        // last phone number and a logo URL.
        App.getInstance().showSignIn();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PHONE, started.getStringExtra("phoneNumber"));
        assertNotNull(started.getStringExtra("logoUrl"));
        assertNull(UserProvider.getInstance().getUser().getCurrentUser());
    }
}
