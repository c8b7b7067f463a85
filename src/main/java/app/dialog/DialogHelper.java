package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the dialogs DialogBuilder shows until they close, so that they can be closed from code.
 */
public class DialogHelper {
    private static final Map<Dialog, Context> SHOWING = new LinkedHashMap<>();

    static void register(Context owner, final Dialog dialog, final DialogInterface.OnDismissListener listener) {
        SHOWING.put(dialog, owner);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                SHOWING.remove(dialog);
                if (listener != null) {
                    listener.onDismiss(d);
                }
            }
        });
    }

    /** Closes every dialog DialogBuilder shows. */
    public static void dismiss() {
        for (Dialog dialog : new ArrayList<>(SHOWING.keySet())) {
            dialog.dismiss();
        }
    }

    /** Bookkeeping when a dialog of the context is torn down: forgets its dialogs no longer shown. */
    public static void onDialogDestroyed(Context context) {
        Iterator<Map.Entry<Dialog, Context>> it = SHOWING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Dialog, Context> entry = it.next();
            if (entry.getValue() == context && !entry.getKey().isShowing()) {
                it.remove();
            }
        }
    }
}
