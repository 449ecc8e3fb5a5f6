package com.calverex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;
import com.calverex.app.R;
import com.calverex.app.home.StandInUser;
import com.calverex.app.start.PhoneDriver;
import com.calverex.app.start.PhoneTestBase;
import com.calverex.stubs.StandIns;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 5, jobs 1-5: signing in from the onboarding screen (email or mobile, register, reset, login link,
 * Facebook, Google), each from the launcher or a link as a person would, for fresh accounts on the stand-ins.
 */
public class SignInJobsTest extends PhoneTestBase {

    /** Job 1: a malformed email and a short password are marked and keep the button off; a wrong password shows the backend's error; the mobile number logs in. */
    @Test
    public void logInByEmailOrMobileMarksMistakesAndShowsTheBackendError() throws Exception {
        StandInUser u = StandInUser.register("Lena").verifiedMobile();
        String mobile = u.me().getAsJsonObject("phone_numbers").get("mobile").getAsString();
        phone.launch(null);
        phone.click("onboarding_login_sign_in", false, 1);
        phone.back();
        phone.type("frag_user_profile_edit_emailmobile", false, "lena@calverex");
        phone.type("frag_user_profile_edit_password", false, "abc");
        assertTrue(marked("frag_user_profile_edit_emailmobile", R.drawable.ic_cross));
        assertTrue(marked("frag_user_profile_edit_password", R.drawable.ic_cross));
        assertFalse(phone.activity().findViewById(R.id.frag_login_login_button).isEnabled());

        phone.type("frag_user_profile_edit_emailmobile", false, u.email);
        phone.type("frag_user_profile_edit_password", false, "wrong-password");
        assertTrue(marked("frag_user_profile_edit_emailmobile", R.drawable.ic_tick));
        phone.click("frag_login_login_button", false, 1);
        assertTrue(phone.screen(), phone.screen().contains("Something went wrong: Wrong email or password"));
        phone.click("OK", true, 1);
        phone.click("OK", true, 1);

        phone.type("frag_user_profile_edit_emailmobile", false, mobile);
        phone.type("frag_user_profile_edit_password", false, u.password);
        phone.click("frag_login_login_button", false, 1);
        assertTrue(phone.screen(), phone.screen().startsWith("PickCityActivity"));
    }

    /** Job 2: the account hint fills the form, the terms open, and the new account is the one the account screen shows. */
    @Test
    public void registerWithTheAccountHintOpensTheTermsAndSignsUp() {
        String email = "jo." + System.nanoTime() + "@calverex.test";
        phone.launch(null);
        phone.click("onboarding_login_register_individual", false, 1);
        phone.result(true, "hint", email + " Jo Bloggs");
        assertTrue(phone.screen(), phone.screen().contains("first_name: \"Jo\"") && phone.screen().contains("last_name: \"Bloggs\""));
        phone.click("frag_register_terms_and_cond_text", false, 1);
        assertEquals(Intent.ACTION_VIEW, phone.lastLeft().getAction());
        assertEquals(phone.activity().getString(R.string.login_terms_and_cond_url), phone.lastLeft().getDataString());
        phone.type("frag_user_profile_edit_password", false, "secret1");
        phone.click("frag_register_register_button", false, 1);
        assertTrue(phone.screen(), phone.screen().startsWith("PickCityActivity"));

        phone.launch(Uri.parse("calverex://account"));
        String s = phone.screen();
        assertTrue(s, s.startsWith("MyAccountActivity") && s.contains("\"Jo\"") && s.contains("\"Bloggs\"") && s.contains('"' + email + '"'));
    }

    /** Job 3: a reset by email and one by mobile each send a login link and return to the login form. */
    @Test
    public void resetALostPasswordByEmailOrByMobile() throws Exception {
        StandInUser u = StandInUser.register("Mia").verifiedMobile();
        String mobile = u.me().getAsJsonObject("phone_numbers").get("mobile").getAsString();
        phone.launch(null);
        phone.click("onboarding_login_sign_in", false, 1);
        phone.back();
        for (String who : new String[] {u.email, mobile}) {
            phone.click("frag_login_forgot_password_text", false, 1);
            phone.type("frag_user_profile_edit_emailmobile", false, who);
            phone.click("frag_reset_reset_button", false, 1);
            assertEquals("Resetting password…", ShadowToast.getTextOfLatestToast());
            assertTrue(phone.screen(), phone.screen().contains("[Forgot password?]"));
            assertNotNull(PhoneDriver.sent("to " + who.replace("+", "\\+") + ": Log in .*(calverex://auth/login/\\S+)"));
        }
    }

    /** Job 4: the link the backend sends logs in at one tap; the account screen then shows that person. */
    @Test
    public void aLoginLinkLogsInAtOneTap() throws Exception {
        StandInUser u = StandInUser.register("Noor");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIns.backendPort() + "/auth/lost-password-email").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(u.email, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        String link = PhoneDriver.sent("to " + u.email + ": Log in .*(calverex://auth/login/\\S+)");

        phone.launch(Uri.parse(link));
        assertTrue(phone.screen(), phone.screen().startsWith("PickCityActivity"));
        phone.launch(Uri.parse("calverex://account"));
        assertTrue(phone.screen(), phone.screen().contains("\"Noor\"") && phone.screen().contains('"' + u.email + '"'));
    }

    /** Job 5: Facebook's token goes through the backend to home (one it does not vouch for shows its error). */
    @Test
    public void facebookTokenGoesThroughTheBackendToHome() {
        phone.launch(null);
        phone.click("onboarding_login_register_facebook", false, 1);
        assertEquals("com.facebook.FacebookActivity", phone.lastLeft().getComponent().getClassName());
        phone.result(true, "facebook", "EAAnotvouchedfor");
        assertTrue(phone.screen(), phone.screen().contains("Facebook did not confirm this login"));
        phone.click("OK", true, 1);

        phone.click("onboarding_login_register_facebook", false, 1);
        phone.result(true, "facebook", "EAAskyfacebooktoken");
        assertTrue(phone.screen(), phone.screen().startsWith("PickCityActivity"));
        phone.launch(Uri.parse("calverex://account"));
        String s = phone.screen();
        assertTrue(s, s.contains("\"Sky\"") && s.contains("\"sky@calverex.test\"") && !s.contains("[Change password]"));
    }

    /** Job 5: Google's server auth code goes through the backend to home. */
    @Test
    public void googleCodeGoesThroughTheBackendToHome() {
        phone.launch(null);
        phone.click("onboarding_login_register_google", false, 1);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", phone.lastLeft().getComponent().getClassName());
        phone.result(true, "google", "4/sky-google-code");
        assertTrue(phone.screen(), phone.screen().startsWith("PickCityActivity"));
        phone.launch(Uri.parse("calverex://account"));
        assertTrue(phone.screen(), phone.screen().contains("\"Sky\"") && phone.screen().contains("\"Social\""));
    }

    /** Whether the field's end marker is that drawable (the code marks fields with ic_tick or ic_cross). */
    private boolean marked(String id, int drawable) {
        TextView field = phone.activity().findViewById(phone.activity().getResources().getIdentifier(id, "id", "com.calverex.app"));
        Drawable end = field.getCompoundDrawables()[2];
        return end instanceof BitmapDrawable b && b.getBitmap().sameAs(((BitmapDrawable) phone.activity().getDrawable(drawable)).getBitmap());
    }
}
