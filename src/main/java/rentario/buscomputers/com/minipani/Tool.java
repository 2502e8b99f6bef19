/*
 * Caps how many characters an EditText accepts and replaces any input filters it had.
 */
package rentario.buscomputers.com.minipani;

import android.text.InputFilter;
import android.widget.EditText;

public class Tool {

    public static void setEditTextMaxLength(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
