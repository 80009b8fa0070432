package com.seldelix.new_tool_121;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.test.core.app.ApplicationProvider;

import com.viterbi.common.net.Api;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;


import standin.ApiServer;

/**
 * Shared by the app's tests and AppStart: the stand-in server, the permissions a user grants, a
 * microphone, holding a view down and finding a dialog's or popup's views.
 */
public final class AppHelper {

    /** Starts the stand-in server and points the app at it. */
    public static ApiServer startServer() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty(Api.BASE_URL_PROPERTY, server.base());
        return server;
    }

    public static void stopServer(ApiServer server) {
        System.clearProperty(Api.BASE_URL_PROPERTY);
        server.stop();
    }

    /** A phone with shared storage whose user allows the microphone, storage and all-files access. */
    public static void grantPermissions() {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * The microphone hears a 440 Hz tone of the given amplitude (0: silence), ten times faster
     * than real time.
     */
    public static void microphone(int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    short v = (short) (amplitude * Math.sin(2 * Math.PI * 440 * sample / 44100));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                try {
                    Thread.sleep(size / 882);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Holds view down for ms of real time, then lets go. */
    public static void hold(View view, long ms) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The newest window (dialog or popup) holding a view with that id. */
    public static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View view = windows.getRootView(names[i]).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + id);
    }
}
