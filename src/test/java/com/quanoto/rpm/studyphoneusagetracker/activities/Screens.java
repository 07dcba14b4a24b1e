package com.quanoto.rpm.studyphoneusagetracker.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.quanoto.rpm.studyphoneusagetracker.NewProcessPlugin;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: a fresh app graph per test, clicks, typing and waiting. */
public final class Screens {
    private Screens() {
    }

    /** Builds the graph again, as an app started later would, over this test's application. */
    public static void freshGraph() {
        NewProcessPlugin.clearGraphs();
        ComponentHolder.init(RuntimeEnvironment.getApplication());
    }

    public static PreferenceStore prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return new SharedPreferenceStore(SharedPreferenceStore.getDefaultPreferences(context), new Gson());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; network calls answer on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    public static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Fragment fragment, int id) {
        return (T) fragment.requireView().findViewById(id);
    }

    public static void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
        idle();
    }

    public static void type(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
        idle();
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /** Draws the view with Robolectric's native graphics (the test runs in GraphicsMode NATIVE). */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** What the view's window draws at the view's top-left corner. */
    public static int drawnAt(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return draw(view.getRootView()).getPixel(at[0], at[1]);
    }
}
