/*
 * Checks each permission and collects the purpose texts of the missing ones into the dialog
 * message. It then reports true, asks the system directly, or shows ConfirmDialog, whose OK leads
 * to ask. ask registers a one-off launcher under a new key in the activity's result registry and
 * launches it. The launcher unregisters itself inside its own result callback before reporting.
 */
package com.viterbi.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.viterbi.common.widget.dialog.ConfirmDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions after explaining why. When all are held the callback gets true at
 * once; otherwise a dialog shows the title, the message and the purpose of each permission
 * (prompts: permission to text). OK asks the system, cancel gives false.
 * MANAGE_EXTERNAL_STORAGE has no runtime dialog: OK opens its settings page, and the answer is
 * read when the user comes back. requestPermissions is the same call as requestPermission.
 */
public class PermissionHelper {
    /**
     * This is the source of the registry keys; each ask call takes a new number, so two pending
     * requests get different keys.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public interface PermissionCallback {
        void onResult(boolean allGranted);
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            // Before Android 11 this access is not a separate grant, so it counts as held; from
            // then on only the system's all-files check answers.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param explainFirst show the dialog before asking (false: ask at once)
     * @param cancelable   whether BACK or a tap outside closes the dialog
     * @param showPrompts  whether the purposes from prompts are added to the message
     */
    public static void requestPermission(Fragment fragment, boolean explainFirst, boolean cancelable, String title, String message,
                                         boolean showPrompts, Map<String, String> prompts, PermissionCallback callback, String... permissions) {
        requestPermission(fragment.requireActivity(), explainFirst, cancelable, title, message, showPrompts, prompts, callback, permissions);
    }

    public static void requestPermission(FragmentActivity activity, boolean explainFirst, boolean cancelable, String title, String message,
                                         boolean showPrompts, Map<String, String> prompts, PermissionCallback callback, String... permissions) {
        boolean allGranted = true;
        StringBuilder text = new StringBuilder(message);
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                allGranted = false;
                String prompt = prompts == null ? null : prompts.get(permission);
                // A purpose already in the text is not added again, so several permissions sharing
                // one purpose show it once. Permissions already held add nothing.
                if (showPrompts && !TextUtils.isEmpty(prompt) && text.indexOf(prompt) < 0) {
                    text.append("\n").append(prompt);
                }
            }
        }
        // When everything is already granted, the dialog is skipped and the callback runs
        // synchronously, before requestPermission returns.
        if (allGranted) {
            callback.onResult(true);
        } else if (!explainFirst) {
            // Without explainFirst, the purposes collected above go unused.
            ask(activity, callback, permissions);
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity, title, text.toString(), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void confirm() {
                    ask(activity, callback, permissions);
                }

                @Override
                public void cancel() {
                    callback.onResult(false);
                }
            });
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    public static void requestPermissions(Fragment fragment, boolean explainFirst, boolean cancelable, String title, String message,
                                          boolean showPrompts, Map<String, String> prompts, PermissionCallback callback, String... permissions) {
        requestPermission(fragment, explainFirst, cancelable, title, message, showPrompts, prompts, callback, permissions);
    }

    public static void requestPermissions(FragmentActivity activity, boolean explainFirst, boolean cancelable, String title, String message,
                                          boolean showPrompts, Map<String, String> prompts, PermissionCallback callback, String... permissions) {
        requestPermission(activity, explainFirst, cancelable, title, message, showPrompts, prompts, callback, permissions);
    }

    private static void ask(FragmentActivity activity, PermissionCallback callback, String[] permissions) {
        // The key is built before the branch, so both launchers use a key of the form
        // vtb_permission_N, with N counting from 1.
        String key = "vtb_permission_" + nextKey.incrementAndGet();
        // The settings-page path is taken only when the special permission is asked for alone;
        // mixed with others, it goes to the runtime request below.
        if (permissions.length == 1 && Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permissions[0])) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                callback.onResult(true);
                return;
            }
            // A one-slot array lets the result lambda reach the launcher it is being assigned to,
            // so it can unregister it.
            ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register(key, new ActivityResultContracts.StartActivityForResult(), result -> {
                launcher[0].unregister();
                // The result code of the settings page is ignored; the grant is read afresh when
                // the user returns.
                callback.onResult(Environment.isExternalStorageManager());
            });
            launcher[0].launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            launcher[0].unregister();
            boolean granted = true;
            // The returned map is ignored and each permission is checked again. A permission held
            // before the request and one just granted both count, and a single refusal gives
            // false.
            for (String permission : permissions) {
                granted &= hasPermission(activity, permission);
            }
            callback.onResult(granted);
        });
        launcher[0].launch(permissions);
    }
}
