/*
 * Covers the three ways through LauncherActivity: agreeing to consent, consent already stored, and
 * refusing. Each test builds the launcher through setup and drives the PermissionsDialog by its
 * view ids. It then reads results from the activity's shadow, the process shadow and
 * SharedPreferencesUtil.
 */
package com.seldelix.new_tool_121.ui.mime.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.seldelix.new_tool_121.ui.mime.main.MainActivity;
import com.viterbi.common.R;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.SharedPreferencesUtil;
import com.viterbi.common.widget.dialog.PermissionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /** First run: the consent dialog, its policy link, then agreeing goes on through the splash to the main screen. */
    @Test
    public void agreeingOpensTheMainScreen() {
        // setup runs create, start and resume, after which the consent dialog is the newest dialog
        // and already showing.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionsDialog && dialog.isShowing());
        // The privacy link starts UserPrivacyOrAgreementActivity with type privacy but leaves the
        // dialog open, so the confirm button below is still reachable.
        dialog.findViewById(R.id.tv_dialog_privacy).performClick();
        Intent policy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("privacy", policy.getStringExtra("type"));

        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        // Idling the main looper lets the splash that follows agreement finish before the started
        // Intent and finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertTrue(SharedPreferencesUtil.isPrivacyAccepted(launcher));
    }

    /** Consent stored: no dialog, straight on to the main screen. */
    @Test
    public void storedConsentGoesStraightOn() {
        // Consent is stored before the launcher is built, so the launcher sees it from its first
        // start.
        SharedPreferencesUtil.setPrivacyAccepted(ApplicationProvider.getApplicationContext(), true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog at all was shown, not merely one dismissed.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Refusing consent ends the app without opening anything or storing consent. */
    @Test
    public void refusingExits() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(launcher.isFinishing());
        // Refusing kills the process as well as finishing the launcher, and ShadowProcess records
        // the kill of this pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(SharedPreferencesUtil.isPrivacyAccepted(launcher));
    }
}
