/*
 * Hosts the shop's screens with no layout of its own: each screen is a fragment placed in
 * android.R.id.content and swapped as the action bar is used. onCreate starts the notification
 * service, then logs in either in the background or through the login dialog. The public setters
 * let other classes put the customer and delivery place into the bar title, the cart count into
 * its menu item and the categories into the category dialog. lagerFV holds the current stock list,
 * which receives search text and category choices. sifra_mesta holds the last place, so each menu
 * action opens the lists and the cart for it.
 */
package rentario.buscomputers.com.minipani;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import rentario.buscomputers.com.minipani.async.LoginAsync;
import rentario.buscomputers.com.minipani.dialogs.DialogLogin;
import rentario.buscomputers.com.minipani.dto.CategoryDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistRequestDTO;
import rentario.buscomputers.com.minipani.fragments.KorpaFV;
import rentario.buscomputers.com.minipani.fragments.LagerFV;
import rentario.buscomputers.com.minipani.fragments.PreviewFV;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.notification.NotificationService;

/**
 * Logs the user in (by itself when the login is remembered), then shows the product lists, the
 * cart and the pre-invoice review, chosen from the action bar.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The shop's REST server: a setting that points at this machine.
     */
    public static String host_r = "127.0.0.1";
    /**
     * Static and mutable: KorpaTest assigns it to send the app's requests to its own server.
     */
    public static int port = 8080;

    /**
     * A static reference set in each onCreate to the newest instance; it is not cleared when the
     * activity ends.
     */
    public static Activity MainActivityINS;

    /**
     * Preference files and keys of the stored user, cart items and cart head. LoginAsync appends
     * the user name to the user's.
     */
    public static String PREFS_NAME_USER = "MiniPaniUser";
    public static String FAVORITES_USER = "UserFavorites";
    public static String PREFS_NAME_ITEM = "MiniPaniItem";
    public static String FAVORITES_ITEM = "ItemFavorites";
    public static String PREFS_NAME_HEAD = "MiniPaniHead";
    public static String FAVORITES_HEAD = "HeadFavorites";

    /**
     * Names the order attachments get; KorpaTest checks them as attachment names and finds the
     * items file in the app's files folder.
     */
    public static String MAIL_ATTACHMENT_HEAD = "predracun.json";
    public static String MAIL_ATTACHMENT_ITEMS = "stavke.json";

    /**
     * Customer and delivery place shown in the action bar; both stay empty until their setters
     * run.
     */
    public String komitent = "";
    public String mesto_isporuke = "";

    /**
     * Place code passed to every list and cart screen; it holds -21 until startFLager first sets
     * it.
     */
    private int sifra_mesta = -21;
    /**
     * The menu item does not exist before onCreateOptionsMenu, so the count is kept here and
     * applied once the menu is inflated.
     */
    private int bucketCount;
    private MenuItem bucket;
    /**
     * Starts empty and is never null, so the category dialog always has at least its
     * all-categories row.
     */
    private CategoryDTO[] categories = new CategoryDTO[0];
    /**
     * Null until startFLager runs; until then the search and category handlers do nothing.
     */
    private LagerFV lagerFV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the static reference exists before the service and the login start.
        MainActivityINS = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        startService(new Intent(this, NotificationService.class));
        // With the automatic login setting true, LoginAsync logs in in the background from the
        // default preferences; otherwise DialogLogin asks the user.
        if (prefs.getBoolean(SettingItems.auto_key, false))
            new LoginAsync(this, prefs).execute();
        else
            new DialogLogin(this, true).customDialog(prefs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        bucket = menu.findItem(R.id.action_cart);
        // Reapplies a count stored before the menu existed.
        onIncrementBucketCount(bucketCount);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // False leaves submit to the SearchView's default handling; filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Search only filters the stock list, using lowercased text; typing before a list
                // is shown is ignored.
                if (lagerFV != null)
                    lagerFV.filterAdapter(text.toLowerCase());
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cart and the preview go on the back stack, while the three list entries replace the
        // root through startFLager.
        if (id == R.id.action_cart)
            show(KorpaFV.newInstance(sifra_mesta, null));
        else if (id == R.id.action_stock)
            startFLager(sifra_mesta, ProductPricelistRequestDTO.KEY_STOCK);
        else if (id == R.id.action_action)
            startFLager(sifra_mesta, ProductPricelistRequestDTO.KEY_ACTION);
        else if (id == R.id.action_new)
            startFLager(sifra_mesta, ProductPricelistRequestDTO.KEY_NEW_PRODUCT);
        else if (id == R.id.action_category)
            showCategories();
        else if (id == R.id.action_preview)
            startPreview(null);
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    public void setKomitent(String komitent) {
        this.komitent = komitent;
        getSupportActionBar().setTitle(komitent);
    }

    public void setMesto_isporuke(String mesto) {
        mesto_isporuke = mesto;
        getSupportActionBar().setSubtitle(mesto);
    }

    public void onIncrementBucketCount(int count) {
        bucketCount = count;
        // Before the menu exists only the count is stored.
        if (bucket != null)
            bucket.setTitle("Korpa (" + count + ")");
    }

    public void setupCategory(CategoryDTO[] categories) {
        // Null becomes an empty array, so showCategories never meets null.
        this.categories = categories != null ? categories : new CategoryDTO[0];
    }

    /**
     * Shows the product list of the given type for the place as the root screen.
     */
    public void startFLager(int sifra_mesta, String type) {
        this.sifra_mesta = sifra_mesta;
        lagerFV = LagerFV.newInstance(sifra_mesta, type);
        // Clears the whole back stack so the new list is the root and Back no longer returns to an
        // earlier cart or preview.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(android.R.id.content, lagerFV).commit();
    }

    public void startPreview(String json) {
        show(PreviewFV.newInstance(json, false));
    }

    public void startPreviewItem(String json) {
        show(PreviewFV.newInstance(json, true));
    }

    private void show(Fragment fragment) {
        // The back stack entry lets Back return to the screen below.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    private void showCategories() {
        // One row more than there are categories: row 0 clears the filter and row i+1 stands for
        // categories[i].
        CharSequence[] names = new CharSequence[categories.length + 1];
        names[0] = "Sve kategorije";
        for (int i = 0; i < categories.length; i++)
            names[i + 1] = categories[i].getName();
        new AlertDialog.Builder(this)
                .setTitle("Kategorije")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choices are ignored while no stock list is shown.
                        if (lagerFV == null)
                            return;
                        // Example: with three categories, choosing row 2 filters by the id of
                        // categories[1].
                        if (which == 0)
                            lagerFV.clearCategory();
                        else
                            lagerFV.filterCategory(categories[which - 1].getId().intValue());
                    }
                }).show();
    }
}
