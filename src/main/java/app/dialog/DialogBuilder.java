/*
 * show builds an AlertDialog from the fields of DialogParams, registers it with DialogHelper under
 * the activity, then shows it. DialogHelper installs the dialog's dismiss listener, so
 * params.dismissListener is handed to it instead of being set on the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the app's alert dialogs (title, message, two buttons) from a DialogParams.
 */
public class DialogBuilder {
    public static class DialogParams {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnDismissListener dismissListener;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
    }

    public static void show(Activity activity, DialogParams params) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener)
                .setCancelable(params.cancelable)
                .create();
        // Set on the dialog after create, because the builder offers only setCancelable.
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        // Comes before show, so that DialogHelper.dismiss can close the dialog from the moment it
        // is on screen.
        DialogHelper.register(activity, dialog, params.dismissListener);
        dialog.show();
    }
}
