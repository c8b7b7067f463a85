package common;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtil {
    /** Caps the text at maxLength characters. */
    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
