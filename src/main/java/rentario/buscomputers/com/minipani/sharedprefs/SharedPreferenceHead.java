/*
 * Uses the same load-edit-store pattern as the product list, here for a list of PreInvoiceDTO held
 * as one Gson JSON array under MainActivity.FAVORITES_HEAD in the private preferences file
 * MainActivity.PREFS_NAME_HEAD. loadFavorites returns null when the key is absent, and addFavorite
 * starts a new list in that case. removeFavorite works by index into the stored order.
 */
package rentario.buscomputers.com.minipani.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceHead {

    public SharedPreferenceHead() {
        super();
    }

    // These methods are used for maintaining favorites.
    public void storeFavorites(Context context, List<PreInvoiceDTO> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_HEAD,
                Context.MODE_PRIVATE);

        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(MainActivity.FAVORITES_HEAD, jsonFavorites);

        // commit writes synchronously before returning, so the next loadFavorites sees the stored
        // list.
        editor.commit();
    }
    public void clearFavorites(Context context, List<PreInvoiceDTO> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_HEAD,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        // clear removes every key in this preferences file, not only FAVORITES_HEAD.
        editor.clear();
        editor.commit();
    }

    public ArrayList<PreInvoiceDTO> loadFavorites(Context context) {
        SharedPreferences settings;
        List<PreInvoiceDTO> favorites;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_HEAD,
                Context.MODE_PRIVATE);

        if (settings.contains(MainActivity.FAVORITES_HEAD)) {
            String jsonFavorites = settings.getString(MainActivity.FAVORITES_HEAD, null);
            Gson gson = new Gson();
            PreInvoiceDTO[] favoriteItems = gson.fromJson(jsonFavorites,
                    PreInvoiceDTO[].class);

            favorites = Arrays.asList(favoriteItems);
            // The entries are copied out of the fixed-size Arrays.asList view so that callers can
            // add and remove them.
            favorites = new ArrayList<PreInvoiceDTO>(favorites);
        } else
            return null;

        return (ArrayList<PreInvoiceDTO>) favorites;
    }

    public void addFavorite(Context context, PreInvoiceDTO favorite) {
        List<PreInvoiceDTO> favorites = loadFavorites(context);
        // When nothing is stored yet, the first add creates a one-element list.
        if (favorites == null)
            favorites = new ArrayList<PreInvoiceDTO>();
        favorites.add(favorite);
        storeFavorites(context, favorites);
    }

    public void removeFavorite(Context context, PreInvoiceDTO art, int position) {
        List<PreInvoiceDTO> favorites = loadFavorites(context);
            if (favorites != null) {
                // position must lie in 0..size-1, otherwise ArrayList.remove throws
                // IndexOutOfBoundsException.
                favorites.remove(position);
                storeFavorites(context, favorites);
            }
    }
}
