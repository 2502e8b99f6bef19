/*
 * A button-tap callback given a position, a quantity, an EditText and a ProductPricelistDTO.
 */
package rentario.buscomputers.com.minipani.interfaces;

import android.widget.EditText;

import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;

public interface OnTapListenerButton {
    void onTapButton(int pos,float quan,EditText editText,ProductPricelistDTO productPricelistDTO);
}
