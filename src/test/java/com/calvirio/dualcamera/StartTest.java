/*
 * Robolectric tests drive the launcher and the privacy screen through clicks, permission results
 * and web client callbacks, then check which intents were started, what the web view loaded and
 * how it reacts. Each test builds fresh activities, and the click helper presses a view and
 * returns the next intent its activity started.
 */
package com.calvirio.dualcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns null when nothing was started, so callers that dereference the result fail the test
     * with an exception.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensCameraScreenOnlyWithCameraPermission() {
        globale_MainActivity launcher = Robolectric.setupActivity(globale_MainActivity.class);
        // Without the camera permission, the click yields an intent that names no component.
        assertNull(click(launcher, R.id.btnStartCamera).getComponent());
        // A grant result of 0 is PERMISSION_GRANTED, so the launcher now starts the camera screen
        // on its own.
        launcher.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(globale_StartCameraActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Once the permission is held, the next click names the camera screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(globale_StartCameraActivity.class.getName(), click(launcher, R.id.btnStartCamera).getComponent().getClassName());
    }

    @Test
    public void privacyPolicyScreenFromLauncher() {
        Intent intent = click(Robolectric.setupActivity(globale_MainActivity.class), R.id.btnPrivacyPolicy);
        globaleapp_photoediterstudio_WebActivity screen =
                Robolectric.buildActivity(globaleapp_photoediterstudio_WebActivity.class, intent).setup().get();
        assertEquals("Privacy Policy", screen.getActionBar().getTitle());
        WebView webView = screen.findViewById(R.id.wvPrivacyPolicy);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://policy.example/privacy.html", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // HTTP links stay in the web view, while mailto links are handed off as a view intent.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://policy.example/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@policy.example"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        // With this set, starting an activity that nothing resolves fails, yet the client still
        // reports the mailto link as handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@policy.example"));
        // The error description is shown to the user as a toast.
        client.onReceivedError(webView, -2, "Host not found", "https://policy.example/");
        assertEquals("Host not found", ShadowToast.getTextOfLatestToast());
        // The home item finishes the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
