/*
 * Drives the activation screens end to end under Robolectric. Each test builds an activity, clicks
 * and types through the Screens helpers, and then checks one of three things: the next started
 * intent, the fragment on top, or the latest dialog. The typed-code test follows the chain of
 * started intents by building each next activity from the intent the previous one started, through
 * the confirmation and onboarding screens to MainActivity. After a submit, answers come back on
 * other threads, so those steps poll with Screens.await rather than a single idle.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.await;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.click;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.idle;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.text;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.top;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.type;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.di.factory.StandInServer;
import com.quanoto.rpm.studyphoneusagetracker.fragment.ActivationCodeEntryFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.ActivationSuccessFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.SubjectIdFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.WelcomeFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the launcher to the main screen, by a typed and by a scanned code, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActivationFlowTest {
    /**
     * As a class rule, one StandInServer instance serves every test here. It is built from the
     * pairs "1001:a1" and "1002:b2", written as sid and token. The typed test activates with
     * 1001/a1, while the refusal test submits 9999/zz, which is not among them.
     */
    @ClassRule
    public static final StandInServer server = new StandInServer("1001:a1", "1002:b2");

    @Before
    public void setUp() throws Exception {
    }

    /**
     * Requires a phone with no stored activation code, or the activity moves on to MainActivity
     * instead of showing WelcomeFragment. setup() takes the activity through create, start and
     * resume. The register button must then replace the welcome page with
     * ActivationCodeEntryFragment.
     */
    private static ActivationActivity launchToCodeEntry(ActivityController<ActivationActivity> controller) {
        ActivationActivity activity = controller.setup().get();
        assertTrue(top(activity) instanceof WelcomeFragment);
        click(top(activity), R.id.register_button);
        assertTrue(top(activity) instanceof ActivationCodeEntryFragment);
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calling this twice checks two
     * successive starts. The component's class name must equal the expected activity's class name.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void typedCodeActivatesAndOnboardingLeadsToTheMainScreen() throws Exception {
        ActivationActivity activity = launchToCodeEntry(Robolectric.buildActivity(ActivationActivity.class));
        // The hand-entry link is a TextView with a click action; it opens a fragment holding the
        // participation ID and code fields.
        assertEquals("Enter the code by hand", text(top(activity), R.id.enter_activation_code_textview));
        click(top(activity), R.id.enter_activation_code_textview);

        Fragment manual = top(activity);
        assertTrue(manual instanceof ActivationSuccessFragment);
        Button submitCode = view(manual, R.id.submitButton);
        // The submit button starts disabled with both fields empty and is expected enabled once
        // both are filled. One filled field alone is not checked.
        assertFalse(submitCode.isEnabled());
        type(manual, R.id.participationIDEditText, "1001");
        type(manual, R.id.activationCodeEditText, "a1");
        assertTrue(submitCode.isEnabled());
        click(manual, R.id.submitButton);

        // A code the server accepts leads on to SubjectIdFragment, whose own submit button is
        // again gated on its single field.
        Fragment subject = top(activity);
        assertTrue(subject instanceof SubjectIdFragment);
        Button submit = view(subject, R.id.submitButton);
        assertFalse(submit.isEnabled());
        type(subject, R.id.subjectIdEditText, "42");
        assertTrue(submit.isEnabled());
        click(subject, R.id.submitButton);

        ShadowActivity shadow = shadowOf(activity);
        // The activation answer comes from another thread, so the looper is polled until some
        // activity start is queued. The poll runs up to 500 rounds of 20 ms, about 10 s.
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent activated = nextStarted(activity, OnboardingActivatedActivity.class);
        assertTrue(activity.isFinishing());
        // A new PreferenceStore is read over the default preferences, so this checks what was
        // persisted, not an in-memory value: sid "1001".
        assertEquals("1001", Screens.prefs().getActivationCode().getSid());

        // Building from the intent that was actually started keeps any extras the activation
        // screen put on it.
        OnboardingActivatedActivity confirmation = Robolectric.buildActivity(OnboardingActivatedActivity.class, activated).setup().get();
        assertEquals("Activated", ((Toolbar) confirmation.findViewById(R.id.toolbar)).getTitle().toString());
        confirmation.findViewById(R.id.continueButton).performClick();
        Intent slides = nextStarted(confirmation, OnboardingActivity.class);

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, slides).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        assertTrue(pager.getAdapter().getCount() >= 5);
        // Jumps straight to the last slide without animation. The idle lets the pager lay out that
        // page before its continue button is looked up.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        pager.findViewById(R.id.continueButton).performClick();
        Intent main = nextStarted(onboarding, MainActivity.class);
        // Coming from onboarding, MainActivity is asked to show permissions first; an already
        // activated phone gets false instead.
        assertTrue(main.getBooleanExtra("showPermissionsFirst", false));
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void scanResultOpensSubjectIdOrShowsTheInvalidCodeDialog() {
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class);
        ActivationActivity activity = launchToCodeEntry(controller);
        click(top(activity), R.id.scan_button);
        // The scan is started for a result under IntentIntegrator.REQUEST_CODE, so the result sent
        // back below must reuse this intent to be matched to it.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanQrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);

        // A scan text that is not a code must produce the "Code not found" dialog. The activity is
        // cycled through pause and resume, then the looper is idled, before the dialog is read.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "no code"));
        controller.pause().resume();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Code not found", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        // The JSON fields sid and activation_token become ActivationCode("1002", "b2"). That code
        // is handed to SubjectIdFragment as a Serializable argument under "activationCode", and
        // the comparison relies on ActivationCode's equals.
        String code = "{\"sid\":\"1002\",\"activation_token\":\"b2\"}";
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        controller.pause().resume();
        idle();
        Fragment subject = top(activity);
        assertTrue(subject instanceof SubjectIdFragment);
        assertEquals(new ActivationCode("1002", "b2"), subject.requireArguments().getSerializable("activationCode"));
    }

    @Test
    public void scannerClosesWhenTheCameraIsRefused() {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), ScanQrCodeActivity.class);
        // The scanner is built on its own, without the activation screen, and must show its
        // toolbar title and barcode view without finishing at once.
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        assertEquals("Scan QR code", ((Toolbar) scanner.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(scanner.findViewById(R.id.zxing_barcode_scanner));
        assertFalse(scanner.isFinishing());

        // The permission result is delivered by hand with request code 250 and CAMERA denied;
        // after it, the scanner must be finishing.
        scanner.onRequestPermissionsResult(250, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(scanner.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverRefusalShowsItsDialogAndKeepsTheScreen() throws Exception {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // openSubjectIdEntry skips the welcome and code-entry pages and puts SubjectIdFragment on
        // top for the given code.
        activity.openSubjectIdEntry(new ActivationCode("9999", "zz"));
        idle();
        Fragment subject = top(activity);
        type(subject, R.id.subjectIdEditText, "7");
        click(subject, R.id.submitButton);

        // The refusal arrives off the main thread, so the test polls until some AlertDialog
        // exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Code not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Button ok = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // GraphicsMode NATIVE lets drawnAt render the dialog's window. The pixel at the OK
        // button's top-left corner must differ from the button's text colour, so the text does not
        // share its background colour.
        assertNotEquals(Screens.drawnAt(ok), ok.getCurrentTextColor());
        assertFalse(activity.isFinishing());
        // After a refusal the screen stays open and nothing is saved as the activation code.
        assertNull(Screens.prefs().getActivationCode());
    }

    @Test
    public void welcomeLinksOpenTheWebView() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        click(top(activity), R.id.registerPrivacyPolicy);
        Intent web = nextStarted(activity, WebViewActivity.class);
        // The privacy link passes its URL in the "WEB_VIEW_URL" extra, and WebViewActivity must
        // load exactly that URL.
        assertEquals(activity.getString(R.string.privacy_policy_url), web.getStringExtra("WEB_VIEW_URL"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("Privacy policy", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anActivatedPhoneGoesStraightToTheMainScreen() {
        // The code is stored before the activity is built, so the check during setup already sees
        // an activated phone.
        Screens.prefs().setActivationCode(new ActivationCode("1001", "a1"));
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        Intent main = nextStarted(activity, MainActivity.class);
        // The default passed here is true, so a missing extra would fail the check; the extra must
        // be present and false.
        assertFalse(main.getBooleanExtra("showPermissionsFirst", true));
        assertTrue(activity.isFinishing());
    }
}
