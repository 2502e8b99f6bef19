/*
 * Drives the product list screen through the ShopTestBase helpers against a local ShopServer. Each
 * test logs in and picks a delivery place, then checks one of these: the rows, the action, new,
 * stock, search and category filters, adding quantities to the cart, or the per-product quantity
 * rules. Cart contents are read back from the app's SharedPreference and SharedPreferenceHead
 * stores, whose loadFavorites gives null in the tests where no add succeeded.
 */
package rentario.buscomputers.com.minipani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreference;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceHead;

/** The product lists, search and categories, adding to the cart. */
public class LagerTest extends ShopTestBase {

    @Test
    public void stockActionAndNewLists() {
        atFirstPlace();
        // The server sends every entry of the user's price list when neither the action nor the
        // new flag is set, and that gives seven rows here.
        assertEquals(7, list().getAdapter().getItemCount());
        View kifla = row(2);
        assertEquals("Kifla sa sirom", text(kifla, R.id.txtName));
        assertEquals("45.00 rsd", text(kifla, R.id.txtPrice));
        assertEquals("4.00 kom", text(kifla, R.id.txtStock));
        assertEquals("Min: 2.0", text(row(1), R.id.txtMin));

        // The server keeps only entries whose sales action range, compared as ISO date strings,
        // contains today's date, so the expected two depend on those ranges and on the day the
        // test runs.
        menu(R.id.action_action);
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Torta čokolada", text(row(1), R.id.txtName));

        menu(R.id.action_new);
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Kroasan", text(row(0), R.id.txtName));
    }

    @Test
    public void emptyListShowsNoData() {
        // For petar's first place the action list is empty, and the screen must then show the
        // txt_data view.
        login("petar", "petar123", false);
        clickItem(0);
        settle();
        menu(R.id.action_action);
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_data).getVisibility());
    }

    @Test
    public void searchAndCategories() {
        atFirstPlace();
        assertEquals("Kvasac", text(row(6), R.id.txtName));
        // The SearchView is found by walking the whole window's view tree. waitFor polls until two
        // rows show, and the upper-case query matching Hleb integralni 600g means the search
        // ignores case.
        searchView(activity.getWindow().getDecorView()).setQuery("HLEB", false);
        waitFor(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("Hleb integralni 600g", text(row(1), R.id.txtName));
        ((EditText) row(0).findViewById(R.id.edtStoc_Add)).setText("1");
        assertEquals("1", text(row(0), R.id.edtStoc_Add));

        // Kroasan does not contain hleb, so picking a category replaces the earlier search instead
        // of narrowing it. Position 5 then gives an empty list, and position 0 brings back all
        // seven rows.
        menu(R.id.action_category);
        clickItem(2);
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Kroasan", text(row(1), R.id.txtName));
        menu(R.id.action_category);
        clickItem(5);
        assertEquals(0, list().getAdapter().getItemCount());
        menu(R.id.action_category);
        clickItem(0);
        assertEquals(7, list().getAdapter().getItemCount());
    }

    /**
     * Depth-first walk that returns the first SearchView under view, or null if there is none. The
     * loop test rechecks instanceof ViewGroup, so a leaf view skips the loop.
     */
    private SearchView searchView(View view) {
        if (view instanceof SearchView)
            return (SearchView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void addStoresHeadAndMergesTheSameProduct() {
        atFirstPlace();
        // The first add also saves one head carrying place 11, warehouse 2 and user id 7, and the
        // cart label counts one product.
        add(2, "2");
        ArrayList<PreInvoiceDTO> head = new SharedPreferenceHead().loadFavorites(activity);
        assertEquals(1, head.size());
        assertEquals(11, head.get(0).getDeliveryPlaceId().intValue());
        assertEquals(2, head.get(0).getWarehouseId().intValue());
        assertEquals(7L, head.get(0).getUserId().longValue());
        assertEquals("Korpa (1)", cartCount());

        // Adding the same product again merges into its entry, and the entered quantities add up
        // (2 + 3 = 5). No second cart entry or head appears.
        add(2, "3");
        ArrayList<ProductPricelistDTO> cart = new SharedPreference().loadFavorites(activity);
        assertEquals(1, cart.size());
        assertEquals(5f, cart.get(0).getUserEnteredQuantity(), 0f);
        assertEquals(20f, cart.get(0).getQuantity(), 0f);
        assertEquals(1, new SharedPreferenceHead().loadFavorites(activity).size());

        // A different product makes a second entry, so the label counts products, not units.
        add(0, "1");
        assertEquals("Korpa (2)", cartCount());
    }

    @Test
    public void zeroAndNoPlaceAddNothing() {
        atFirstPlace();
        add(0, "");
        assertEquals("Morate uneti količinu da bi ste dodali artikal u korpu.", snackbar());
        assertNull(new SharedPreference().loadFavorites(activity));

        // ana logs in and the place dialog's positive button is pressed without picking an item.
        // An add then shows the place snackbar with an info action and stores nothing.
        login("ana", "ana123", false);
        confirm();
        settle();
        add(0, "2");
        assertTrue(snackbar().startsWith("Da bi ste pravili predračun obavezno morate odabrati mesto isporuke"));
        assertEquals("info", text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action));
        assertNull(new SharedPreference().loadFavorites(activity));
    }

    @Test
    public void quantityKeepsTheMinimum() {
        atFirstPlace();
        // The field rejects 0.20 as below the 0.25 minimum, shows a toast and clears itself, but
        // keeps 0.25. The add button rejects 0.2 as well.
        EditText kvasac = row(6).findViewById(R.id.edtStoc_Add);
        kvasac.setText("0.20");
        assertEquals("Vrednost ne može biti manja od 0.25", ShadowToast.getTextOfLatestToast());
        assertEquals("", kvasac.getText().toString());
        kvasac.setText("0.25");
        assertEquals("0.25", kvasac.getText().toString());
        add(6, "0.2");
        assertEquals("Vrednost ne može biti manja od 0.25", ShadowToast.getTextOfLatestToast());
        assertNull(new SharedPreference().loadFavorites(activity));

        // After the full list reloads, this product's key listener returns an empty replacement
        // for a decimal point, so its quantity takes whole numbers only.
        menu(R.id.action_stock);
        EditText integralni = row(1).findViewById(R.id.edtStoc_Add);
        integralni.setText("1");
        assertEquals("", ((DigitsKeyListener) integralni.getKeyListener()).filter(".", 0, 1, integralni.getText(), 1, 1).toString());
    }
}
