package common;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTextUtil {
    /** Caps the text at maxLength characters, in place of any earlier cap. */
    public static void setMaxLength(EditText editText, int maxLength) {
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        for (int i = filters.size() - 1; i >= 0; i--) {
            if (filters.get(i) instanceof InputFilter.LengthFilter) {
                filters.remove(i);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }
}
