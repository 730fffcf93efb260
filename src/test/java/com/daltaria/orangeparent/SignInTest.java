package com.daltaria.orangeparent;

import com.daltaria.orangeparent.activity.CheckPhoneNumberActivity;
import com.daltaria.orangeparent.activity.MainActivity;
import com.daltaria.orangeparent.activity.SignInWithPhoneNumberActivity;

import org.junit.Test;

public class SignInTest extends AppTestCase {

    @Test
    public void newUserIsAskedToSignIn() throws Exception {
        launch(MainActivity.class, null);
        next(SignInWithPhoneNumberActivity.class);
        next(CheckPhoneNumberActivity.class);
    }
}
