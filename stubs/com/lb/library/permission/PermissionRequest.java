// Stand-in for PermissionRequest of the maker's shared library (outside code that cannot be had):
// the runtime permissions to ask for, with the rationale dialog shown first.
package com.lb.library.permission;

import android.app.Activity;

import app.dialog.DialogBuilder;

public final class PermissionRequest {

    final Activity activity;
    final int requestCode;
    final String[] permissions;
    final DialogBuilder.DialogParams dialogParams;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        permissions = builder.permissions;
        dialogParams = builder.dialogParams;
    }

    public static final class Builder {

        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private DialogBuilder.DialogParams dialogParams;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder setDialogParams(DialogBuilder.DialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
