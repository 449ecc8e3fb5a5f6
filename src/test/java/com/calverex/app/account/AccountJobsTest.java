/*
 * Drives the account, profile and payment-method screens end to end through the inherited phone
 * driver, each test first registering a fresh StandInUser on the local backend. Checks are made
 * twice: on phone.screen(), the text dump of the current screen, and on the server's own record of
 * the user, read with u.me(). Most tests begin with openAccount, which logs in, reaches Home and
 * opens the account menu, so later steps assume MyAccountActivity is showing. A few tests build
 * activities directly with Robolectric to control lifecycle and the payment client token. status
 * and request send raw HTTP to the backend or to a full URL to confirm what the server now
 * accepts.
 */
package com.calverex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.entities.User;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardAddActivity;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardsListActivity;
import com.calverex.app.ui.presentation.userProfile.BuildInfoActivity;
import com.calverex.app.ui.presentation.userProfile.MyAccountActivity;
import com.calverex.app.ui.presentation.userProfile.UserProfilePublicFragment;
import com.calverex.app.ui.views.images.BetterNetworkImageView;
import com.calverex.app.home.StandInUser;
import com.calverex.app.start.PhoneDriver;
import com.calverex.app.start.PhoneTestBase;
import com.calverex.stubs.StandIns;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 5, jobs 6-13: the user's own account and payment methods, each from the launcher (log in, first place,
 * then Home's "My account") or a link, as a person would, for fresh accounts on the stand-ins; the result is
 * checked on the screen and against what the backend stand-in keeps.
 */
@Config(instrumentedPackages = "io.card.payment")
public class AccountJobsTest extends PhoneTestBase {

    /** Job 6: logging out asks first, then goes back to onboarding, where the next start also stays. */
    @Test
    public void logOutFromTheAccountScreen() throws Exception {
        openAccount(StandInUser.register("Omar"));
        // The logout button only opens a confirmation dialog; nothing is logged out until its "Log
        // out" label is clicked on the next step.
        phone.click("frag_user_profile_logout_button", false, 1);
        assertTrue(phone.screen(), phone.screen().contains("Do you want to log out?"));
        phone.click("Log out", true, 2);
        assertTrue(phone.screen(), phone.screen().startsWith("OnBoardingActivity"));
        // Relaunching without a link checks that the logout persisted: a remembered session would
        // not start on onboarding.
        phone.launch(null);
        assertTrue(phone.screen(), phone.screen().startsWith("OnBoardingActivity"));
    }

    /** Job 6: a 401 from the backend (the session ran out) logs out. */
    @Test
    public void aBackend401LogsOut() throws Exception {
        StandInUser u = StandInUser.register("Pia");
        u.startAtHome(phone);
        // The property cuts the session idle time to one second, so after the two-second wait the
        // request behind the account menu comes back 401. It is set only after startAtHome so that
        // login and place picking run with the normal idle time.
        System.setProperty("stubs.sessionIdleSeconds", "1");
        try {
            phone.waitFor(2);
            phone.menu("menu_action_account");
        } finally {
            // Cleared in finally so a failed step cannot leave the short session in force for
            // later tests in the same JVM.
            System.clearProperty("stubs.sessionIdleSeconds");
        }
        assertTrue(phone.screen(), phone.screen().startsWith("OnBoardingActivity"));
        // The 401 must both end on onboarding and show this exact toast text.
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
    }

    /** Job 7: name, birth date and address are edited and saved (the backend keeps them); unsaved edits ask before leaving. */
    @Test
    public void editAndSaveTheAccountAndAskBeforeLeavingUnsavedEdits() throws Exception {
        StandInUser u = StandInUser.register("Quin");
        openAccount(u);
        phone.type("frag_user_profile_edit_first_name", false, "Quinn");
        // Back with an edited field must raise the unsaved-changes dialog; "Stay" keeps the edit
        // on screen for the following steps.
        phone.back();
        assertTrue(phone.screen(), phone.screen().contains("Unsaved changes"));
        phone.click("Stay", true, 1);
        // A blank last name makes the save fail, and the back press that follows proves the screen
        // still counts as edited.
        phone.type("frag_user_profile_edit_last_name", false, " ");
        phone.menu("menu_action_save");
        phone.back();
        assertTrue("a refused save still asks: " + phone.screen(), phone.screen().contains("Unsaved changes"));
        phone.click("Stay", true, 1);
        phone.type("frag_user_profile_edit_last_name", false, "Tester");
        phone.click("frag_user_profile_edit_birth", false, 1);
        // The expected "17/05/1990" on screen shows that the month argument here counts from 1.
        phone.date(1990, 5, 17);
        phone.click("OK", true, 1);
        phone.click("frag_user_profile_edit_address", false, 1);
        // The address is picked through the place search; the chosen suggestion's text is what the
        // saved address must contain afterwards.
        StandInUser.searchPlace(phone, "Camden", "Camden Lock Place");
        phone.menu("menu_action_save");
        // Only a successful save leaves the account screen for Home.
        assertTrue(phone.screen(), phone.screen().startsWith("HomeActivity"));
        // u.me() fetches the record the backend keeps, so these asserts prove the values were sent
        // and stored, not only typed.
        JsonObject me = u.me();
        assertEquals("Quinn", me.get("first_name").getAsString());
        assertEquals(642945600000L, me.get("birth_date").getAsLong());  // 17 May 1990, 12:00 UTC (DateSupport keeps noon)
        assertTrue(me.toString(), me.get("address").toString().contains("Camden Lock Place"));

        phone.menu("menu_action_account");
        String s = phone.screen();
        // The dump shows field text in quotes, hence the quoted forms, with the birth date laid
        // out day/month/year.
        assertTrue(s, s.contains("\"Quinn\"") && s.contains("\"17/05/1990\"") && s.contains("Camden Lock Place"));
        phone.type("frag_user_profile_edit_last_name", false, "Unsaved");
        phone.back();
        phone.click("Leave", true, 1);
        assertTrue(phone.screen(), phone.screen().startsWith("HomeActivity"));
        // The last name is still "Tester", so the discarded edit never reached the backend.
        assertEquals("Tester", u.me().get("last_name").getAsString());
    }

    /** Job 8: a camera photo (then picked in the gallery, as the code asks) and a gallery photo go to the image host; the backend keeps the URL. */
    @Test
    public void changeTheAvatarFromTheCameraOrTheGallery() throws Exception {
        StandInUser u = StandInUser.register("Rae");
        openAccount(u);
        phone.click("frag_user_profile_portrait_image", false, 1);
        // The camera permission is granted, then two results follow: the camera photo, then the
        // gallery pick the app opens after it.
        phone.permission(true);
        phone.result(true, "photo", null);
        phone.result(true, "photo", null);
        String camera = u.me().get("avatar").getAsString();
        // The avatar URL points at the image host's port, so the upload went there rather than to
        // the backend.
        assertTrue(camera, camera.startsWith("http://127.0.0.1:" + StandIns.imagesPort() + "/"));
        // A long press goes straight to the gallery, so one result is enough.
        phone.longClick("frag_user_profile_portrait_image", false);
        phone.result(true, "photo", null);
        String gallery = u.me().get("avatar").getAsString();
        assertNotEquals(camera, gallery);
        // The second URL differs from the first and still answers 200, so the new image is really
        // stored.
        assertEquals(200, status("GET", gallery, null, null));
    }

    /** Job 9: share and copy the referral code, support and FAQ (Helpshift's screens), the CEO, the terms, build info. */
    @Test
    public void shareAndCopyTheReferralCodeAndOpenSupportTermsAndBuildInfo() throws Exception {
        StandInUser u = StandInUser.register("Sol");
        openAccount(u);
        phone.click("fab", false, 1);
        // The intent that left the app is a chooser; the send intent it wraps must carry the
        // referral code in its text.
        Intent send = phone.lastLeft().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(u.referralCode));
        phone.click("layout_refcode", false, 1);
        // The clipboard is read from the system service to confirm the code itself was copied, not
        // only that the toast appeared.
        ClipboardManager clip = (ClipboardManager) phone.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(u.referralCode, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral code copied", ShadowToast.getTextOfLatestToast());
        phone.menu("menu_send_feedback");
        // Feedback and FAQ both open the same support activity, so only its class name is checked.
        assertEquals("com.helpshift.support.activities.ParentActivity", phone.lastLeft().getComponent().getClassName());
        phone.click("frag_profile_faq", false, 1);
        assertEquals("com.helpshift.support.activities.ParentActivity", phone.lastLeft().getComponent().getClassName());
        phone.click("frag_settings_message", false, 1);
        // The mail intent is wrapped in a chooser too; its first recipient must equal the
        // email_ceo resource.
        send = phone.lastLeft().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(phone.activity().getString(R.string.email_ceo), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        phone.click("frag_settings_terms", false, 1);
        assertEquals(phone.activity().getString(R.string.terms_url), phone.lastLeft().getDataString());
        phone.click("frag_profile_build_information", false, 1);
        // The version text is fixed here, so this assertion must change whenever the app's version
        // name or code does.
        assertTrue(phone.screen(), phone.screen().startsWith("BuildInfoActivity") && phone.screen().contains("Version 3.5.9 (3590)"));
    }

    /** Job 10: a promotion code is redeemed (an expired one refused), also from a promo link; the backend's answer is shown. */
    @Test
    public void redeemAPromotionCodeAlsoFromAPromoLink() throws Exception {
        openAccount(StandInUser.register("Tam"));
        phone.click("frag_settings_promo_code", false, 1);
        phone.type("promocode_value", false, "old2015");
        phone.click("promocode_submit", false, 1);
        // The expired code is refused with a toast and the form stays up, so the next code is
        // typed into the same field.
        assertEquals("This code has expired", ShadowToast.getTextOfLatestToast());
        phone.type("promocode_value", false, "welcome10");
        phone.click("promocode_submit", false, 1);
        assertEquals("£10 has been added to your account. Your credit is now £10.", ShadowToast.getTextOfLatestToast());
        // Redeeming from the account screen stays on MyAccountActivity.
        assertTrue(phone.screen(), phone.screen().startsWith("MyAccountActivity"));

        phone.launch(Uri.parse("calverex://promo/spring5"));
        // The link's code fills the field upper-cased: "spring5" shows as "SPRING5".
        assertTrue(phone.screen(), phone.screen().contains("promocode_value: \"SPRING5\""));
        phone.click("promocode_submit", false, 1);
        // Credit adds up, £10 plus £5 giving £15, which shows both codes went to the same account.
        assertEquals("£5 has been added to your account. Your credit is now £15.", ShadowToast.getTextOfLatestToast());
        // Redeeming from the link ends on Home instead of the account screen.
        assertTrue(phone.screen(), phone.screen().startsWith("HomeActivity"));
    }

    /** Job 11: a new mobile number is verified with the code the backend texts (a wrong code is refused). */
    @Test
    public void changeAndVerifyTheMobileNumber() throws Exception {
        StandInUser u = StandInUser.register("Uma");
        // A fresh number is needed so that no other account already holds it.
        String mobile = StandInUser.freshMobile();
        openAccount(u);
        phone.click("frag_user_profile_mobile_button", false, 1);
        phone.type("mobile_validation_number", false, mobile);
        phone.click("mobile_validation_submit", false, 1);
        assertTrue(phone.screen(), phone.screen().contains("Enter the code sent by SMS to " + mobile));
        phone.type("mobile_code_validation_code", false, "0000");
        phone.click("mobile_code_validation_submit", false, 1);
        // "0000" is sent and must be refused by the backend before the real code is tried.
        assertEquals("This code is not correct", ShadowToast.getTextOfLatestToast());
        // The backslash before the number makes its first character literal in the pattern, so a
        // leading + is not read as a quantifier; the group (\d+) captures the texted code that is
        // typed in.
        phone.type("mobile_code_validation_code", false, PhoneDriver.sent("SMS to \\" + mobile + ": your Calverex verification code is (\\d+)"));
        phone.click("mobile_code_validation_submit", false, 1);
        assertTrue(phone.screen(), phone.screen().startsWith("MyAccountActivity"));
        JsonObject me = u.me();
        assertEquals(mobile, me.getAsJsonObject("phone_numbers").get("mobile").getAsString());
        // Besides storing the number, the backend records MOBILE_PHONE among the passed ID checks.
        assertTrue(me.get("id_checks_passed").toString().contains("MOBILE_PHONE"));
        phone.menu("home");
        phone.menu("menu_action_account");
        // The number is checked again after reopening the account screen from Home, so it is
        // loaded from the saved user rather than left over from the form.
        assertTrue(phone.screen(), phone.screen().contains("[" + mobile + "]"));
    }

    /** Job 12: the new password (typed twice, alike) is the one the backend then takes. */
    @Test
    public void changeThePassword() throws Exception {
        StandInUser u = StandInUser.register("Val");
        openAccount(u);
        phone.click("frag_user_profile_edit_password", false, 1);
        phone.type("frag_user_profile_edit_password1", false, "newpass9");
        phone.type("frag_user_profile_edit_password2", false, "newpass8");
        // Two different entries keep the reset button disabled.
        assertFalse(phone.activity().findViewById(R.id.frag_reset_password_button).isEnabled());
        phone.type("frag_user_profile_edit_password2", false, "newpass9");
        phone.click("frag_reset_password_button", false, 1);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.screen(), phone.screen().startsWith("MyAccountActivity"));
        // The login endpoint takes a form-encoded body; the old password now gets 400 and the new
        // one 200, proving the backend changed it.
        assertEquals(400, status("POST", "/auth/login-email", "email=" + URLEncoder.encode(u.email, "UTF-8") + "&password=" + u.password, null));
        assertEquals(200, status("POST", "/auth/login-email", "email=" + URLEncoder.encode(u.email, "UTF-8") + "&password=newpass9", null));
    }

    /**
     * Job 13: the list shows the backend's cards; one is made the default, one deleted. A card scanned by card.io is
     * refused by the form while its expiry date is past, then goes through the gateway stand-in and is listed with its
     * type and last digits. PayPal approved on its page adds the account (its email); closing the page adds nothing.
     */
    @Test
    public void listDeleteAndMakeDefaultPaymentMethodsThenAddACardAndPayPal() throws Exception {
        // The user starts with two cards, which the list shows as VISA and MASTERCARD.
        StandInUser u = StandInUser.register("Wyn").card().card("5555555555554444");
        openAccount(u);
        phone.click("frag_user_profile_payment_button", false, 1);
        phone.click("MASTERCARD", true, 1);
        phone.click("Make default", true, 1);
        // Tapping a card opens its actions; making it the default must confirm with this toast.
        assertEquals("Payment Updated", ShadowToast.getTextOfLatestToast());
        phone.click("VISA", true, 1);
        phone.click("Delete", true, 1);
        assertEquals("Payment Removed", ShadowToast.getTextOfLatestToast());
        String s = phone.screen();
        // Only the Mastercard is left, listed with its last four digits and marked Default.
        assertTrue(s, !s.contains("VISA") && s.contains("MASTERCARD •••• 4444\n  | Default"));
        // The backend record must agree with the list: one card, masked as MASTERCARD and flagged
        // useAsDefault.
        JsonObject card = u.me().getAsJsonArray("credit_cards").get(0).getAsJsonObject();
        assertEquals(1, u.me().getAsJsonArray("credit_cards").size());
        assertTrue(card.get("maskedNumber").getAsString().startsWith("MASTERCARD") && card.get("useAsDefault").getAsBoolean());

        phone.click("frag_card_add", false, 1);
        phone.click("frag_cards_add_with_cardio", false, 1);
        phone.permission(true);
        // After the camera permission is granted, the scan result fills in the card number.
        phone.result(true, "card", "6011111111111117");
        // An expiry that is already past makes the form refuse the card.
        phone.type("bt_card_form_expiration", false, "0120");
        phone.type("bt_card_form_cvv", false, "123");
        phone.type("bt_card_form_postal_code", false, "NW1 6XE");
        phone.click("frag_add_card_button", false, 1);
        assertShows("PaymentCardAddActivity", "bt_card_form_card_number: \"6011111111111117\"");
        // The refused card stays in the form with its scanned number, and the backend still holds
        // one card.
        assertEquals(1, u.me().getAsJsonArray("credit_cards").size());
        phone.type("bt_card_form_expiration", false, "1230");
        phone.click("frag_add_card_button", false, 1);
        // A future expiry lets the card through, and the list names its type and last digits.
        assertShows("PaymentCardsListActivity", "DISCOVER •••• 1117");

        phone.click("frag_paypal_add", false, 1);
        phone.result(false, null, null);
        // Closing the page without approval leaves the backend at two entries.
        assertEquals(2, u.me().getAsJsonArray("credit_cards").size());
        phone.click("frag_paypal_add", false, 1);
        phone.result(true, "paypal", null);
        assertShows("PaymentCardsListActivity", "| " + u.email);
        // The approved account is the third entry, stored with card_type PAYPAL and the user's
        // email.
        card = u.me().getAsJsonArray("credit_cards").get(2).getAsJsonObject();
        assertEquals("PAYPAL " + u.email, card.get("card_type").getAsString() + " " + card.get("email").getAsString());
    }

    /**
     * Job 13: payment screens opened while the stored client token is missing take the one the token event hands
     * them (PayPal shows); one they can't use leaves them up; a card the gateway refuses (an old client token it no
     * longer honours) gives the form and its button back.
     */
    @Test
    public void paymentScreensTakeTheTokenTheyAreGivenAndGiveTheCardFormBack() throws Exception {
        openAccount(StandInUser.register("Xia"));
        phone.click("frag_user_profile_payment_button", false, 1);
        User me = ((CalverexApplication) RuntimeEnvironment.getApplication()).getAppMainComponent().userRepository().getCurrentUser();
        String token = me.getPaymentClientToken();
        // The old token is built by decoding the current one, setting its authorizationFingerprint
        // to "0" and encoding it again.
        String old = Base64.getEncoder().encodeToString(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8)
                .replaceFirst("\"authorizationFingerprint\":\"\\w+\"", "\"authorizationFingerprint\":\"0\"").getBytes(StandardCharsets.UTF_8));
        // With the stored token cleared, the screens can only use the token passed to
        // setupBraintree.
        me.setPaymentClientToken(null);
        PaymentCardsListActivity list = Robolectric.buildActivity(PaymentCardsListActivity.class).create().get();
        // An empty token must be ignored; the valid one that follows is what makes the
        // payment-account button visible.
        list.setupBraintree("");
        list.setupBraintree(token);
        assertEquals(View.VISIBLE, list.findViewById(R.id.frag_paypal_add).getVisibility());

        ActivityController<PaymentCardAddActivity> c = Robolectric.buildActivity(PaymentCardAddActivity.class).create();
        PaymentCardAddActivity add = c.get();
        add.setupBraintree("");
        // Both tokens are handed over before start and resume, so the form comes up already
        // holding the old token.
        add.setupBraintree(old);
        c.start().resume();
        String[][] card = {{"bt_card_form_card_number", "4111111111111111"}, {"bt_card_form_expiration", "1230"},
                {"bt_card_form_cvv", "123"}, {"bt_card_form_postal_code", "NW1 6XE"}};
        // Each field is found by its id name and filled directly, bypassing the driver.
        for (String[] f : card) ((EditText) add.findViewById(add.getResources().getIdentifier(f[0], "id", "com.calverex.app"))).setText(f[1]);
        add.findViewById(R.id.frag_add_card_button).performClick();
        phone.waitFor(2);
        // After the gateway refuses the card, the submit button and the CVV field must both be
        // enabled again for another try.
        assertTrue(add.findViewById(R.id.frag_add_card_button).isEnabled() && add.findViewById(R.id.bt_card_form_cvv).isEnabled());
    }

    /** Job 8: the account screen is recreated while the camera is open; the photo then goes on to the gallery step. */
    @Test
    public void aPhotoTakenWhileTheAccountScreenWasRecreatedGoesOnToTheGallery() throws Exception {
        openAccount(StandInUser.register("Yan"));
        // The permission is granted up front because this test drives no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class).setup();
        c.get().findViewById(R.id.frag_user_profile_portrait_image).performClick();
        // Pending fragment transactions are run so that the started camera intent can be read
        // right away.
        c.get().getSupportFragmentManager().executePendingTransactions();
        ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bundle state = new Bundle();
        // Saving state and destroying the activity mimics the system recreating it while the
        // camera is open.
        c.pause().saveInstanceState(state).stop().destroy();
        MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class).setup(state).get();
        // The restored screen must not start the camera a second time.
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
        // The camera result goes to the new instance under the old request code, with no data.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        phone.waitFor(1);
        // The photo must continue to the gallery picker, just as it does without recreation.
        assertEquals(Intent.ACTION_GET_CONTENT, phone.lastLeft().getAction());
    }

    /** A provider's public profile shows the payment check again on a recreated view; a wrap-content image lays out again for a new image. */
    @Test
    public void aRecreatedPublicProfileKeepsThePaymentCheckAndAWrapContentImageLaysOutAgain() {
        // BuildInfoActivity serves only as a host for the fragment.
        BuildInfoActivity host = Robolectric.buildActivity(BuildInfoActivity.class).setup().get();
        User owner = new User();
        owner.setFirstName("Ada");
        // Wrapping List.of in an ArrayList gives the user a modifiable list.
        owner.setIdChecksPassed(new ArrayList<>(List.of("PAYMENT_DETAILS")));
        UserProfilePublicFragment f = UserProfilePublicFragment.newInstance(owner);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Detaching and attaching destroys the fragment's view and builds a new one, so the
        // payment check must be bound again.
        host.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        TextView check = f.getView().findViewById(R.id.provider_check_name);
        // The null check turns a missing view into a plain assertion failure instead of an
        // exception.
        assertEquals("Payment verified", check == null ? null : check.getText().toString());

        BetterNetworkImageView image = new BetterNetworkImageView(host);
        FrameLayout frame = new FrameLayout(host);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setImageDrawable(new BitmapDrawable(host.getResources(), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        frame.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // The wrap-content image is laid out at 10×10 inside a fixed 500×500 frame, which leaves
        // no layout pending.
        frame.layout(0, 0, 500, 500);
        image.setImageDrawable(new BitmapDrawable(host.getResources(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // A drawable of a different size, 40×30, must request a new layout so the view can grow.
        assertTrue(image.isLayoutRequested());
    }

    /** Logs in through the onboarding screen, picks a first place, and opens Home's "My account". */
    private void openAccount(StandInUser u) {
        // startAtHome logs in and picks a first place; the menu item then opens the account
        // screen.
        u.startAtHome(phone);
        phone.menu("menu_action_account");
    }

    /** The status of a request to the backend stand-in (path) or to a full URL; a body starting with { is JSON. */
    private static int status(String method, String path, String body, String cookie) throws IOException {
        // Reading the response code sends the request and waits for the answer.
        return request(method, path, body, cookie).getResponseCode();
    }

    private static HttpURLConnection request(String method, String path, String body, String cookie) throws IOException {
        String url = path.startsWith("http") ? path : "http://127.0.0.1:" + StandIns.backendPort() + path;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            // Output is enabled before the stream is opened, and the body is written as UTF-8 with
            // a content type chosen by its first character.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // With no body the request is not sent yet; it goes out when the caller reads the
        // response.
        return c;
    }
}
