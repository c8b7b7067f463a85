// Stand-in for AppSettingsDialog of the maker's shared library (outside code that cannot be had):
// a dialog whose positive button opens the app's settings page, for a result with the request code.
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialog.DialogBuilder;
import music.audio.effect.equalizer.R;

public final class AppSettingsDialog {

    private final Activity activity;
    private final DialogBuilder.DialogParams dialogParams;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        dialogParams = builder.dialogParams;
        requestCode = builder.requestCode;
    }

    public void show() {
        if (dialogParams.positiveText == null) {
            dialogParams.positiveText = activity.getString(R.string.permission_open);
        }
        if (dialogParams.negativeText == null) {
            dialogParams.negativeText = activity.getString(R.string.cancel);
        }
        dialogParams.positiveListener = (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        };
        DialogBuilder.show(activity, dialogParams);
    }

    public static final class Builder {

        private final Activity activity;
        private DialogBuilder.DialogParams dialogParams;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(DialogBuilder.DialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
