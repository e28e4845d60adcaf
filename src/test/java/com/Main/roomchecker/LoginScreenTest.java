package com.Main.roomchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.Main.roomchecker.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void loginWithoutEmailAsksForIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.login_screen_email_editbox));
        ((EditText) activity.findViewById(R.id.login_screen_password_editbox)).setText("secret");
        activity.findViewById(R.id.login_screen_login_button).performClick();
        assertEquals(activity.getString(R.string.enter_email_address), ShadowToast.getTextOfLatestToast());
    }
}
