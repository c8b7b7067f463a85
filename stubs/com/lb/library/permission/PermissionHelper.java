// Stand-in for PermissionHelper of the maker's shared library (outside code that cannot be had):
// asks for runtime permissions after a rationale dialog and hands the results to the callbacks.
package com.lb.library.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.DialogBuilder;
import music.audio.effect.equalizer.R;

public final class PermissionHelper {

    public interface Callbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private PermissionHelper() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the request's rationale. Its positive button asks the system for the permissions (the
     * activity's onRequestPermissionsResult gets the answer); its negative one reports them denied.
     */
    public static void requestPermissions(final PermissionRequest request) {
        DialogBuilder.DialogParams params = request.dialogParams;
        if (params.positiveText == null) {
            params.positiveText = request.activity.getString(R.string.grant_permission);
        }
        if (params.negativeText == null) {
            params.negativeText = request.activity.getString(R.string.cancel);
        }
        params.positiveListener = (dialog, which) ->
                ActivityCompat.requestPermissions(request.activity, request.permissions, request.requestCode);
        params.negativeListener = (dialog, which) -> {
            int[] results = new int[request.permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            onRequestPermissionsResult(request.requestCode, request.permissions, results, request.activity);
        };
        DialogBuilder.show(request.activity, params);
    }

    /** Splits the answer into granted and denied permissions and tells each receiver that is a Callbacks. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof Callbacks) {
                Callbacks callbacks = (Callbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
