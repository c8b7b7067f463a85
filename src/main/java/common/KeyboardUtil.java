/*
 * Shows or hides the soft keyboard for a text field through the system input method service.
 */
package common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /** Focuses the field and shows the keyboard once the field is in its window. */
    public static void showKeyboard(final EditText editText, Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        // The second focus request and the show wait 200 ms, so the field has time to reach its
        // window before the keyboard is asked for.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200L);
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the field's window token, not the field itself.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
