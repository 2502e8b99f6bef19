/*
 * Keeps a list of ProductPricelistDTO in a private SharedPreferences file as one Gson JSON array
 * under a single key, with both the file and the key named by MainActivity constants. Each add,
 * remove or change loads the whole list, edits it and writes all of it back, so list positions
 * refer to the stored order. findSameObject searches a list the caller already holds and does not
 * touch storage.
 */
package rentario.buscomputers.com.minipani.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SharedPreference {

    public SharedPreference() {
        super();
    }

    // These methods are used for maintaining favorites.
    public void storeFavorites(Context context, List<ProductPricelistDTO> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_ITEM,
                Context.MODE_PRIVATE);

        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(MainActivity.FAVORITES_ITEM, jsonFavorites);

        // commit writes synchronously before returning, so a loadFavorites call that follows reads
        // the new list.
        editor.commit();
    }
    public void clearFavorites(Context context, List<ProductPricelistDTO> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_ITEM,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public ArrayList<ProductPricelistDTO> loadFavorites(Context context) {
        SharedPreferences settings;
        List<ProductPricelistDTO> favorites;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_ITEM,
                Context.MODE_PRIVATE);

        // When nothing has been stored yet, this returns null rather than an empty list, so
        // callers must check for null.
        if (settings.contains(MainActivity.FAVORITES_ITEM)) {
            String jsonFavorites = settings.getString(MainActivity.FAVORITES_ITEM, null);
            Gson gson = new Gson();
            ProductPricelistDTO[] favoriteItems = gson.fromJson(jsonFavorites,
                    ProductPricelistDTO[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList returns a fixed-size list; copying it into an ArrayList lets
            // addFavorite and removeFavorite change its size, and it makes the cast below valid.
            favorites = new ArrayList<ProductPricelistDTO>(favorites);
        } else
            return null;

        return (ArrayList<ProductPricelistDTO>) favorites;
    }

    public void addFavorite(Context context, ProductPricelistDTO favorite) {
        List<ProductPricelistDTO> favorites = loadFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<ProductPricelistDTO>();
        favorites.add(favorite);
        storeFavorites(context, favorites);
    }

    public void removeFavorite(Context context, ProductPricelistDTO prod, int position) {
        List<ProductPricelistDTO> favorites = loadFavorites(context);
            if (favorites != null) {
                // This removes by index, not by object, so position must lie in 0..size-1 or
                // ArrayList.remove throws IndexOutOfBoundsException.
                favorites.remove(position);
                storeFavorites(context, favorites);
            }
    }

    public void changeFavorite(Context context, ProductPricelistDTO prod, int position) {
        // The changed item moves to the end of the list: for [A, B, C] with position 1 and B2, the
        // stored list becomes [A, C, B2].
        removeFavorite(context,prod,position);
        addFavorite(context,prod);
    }

    public ProductPricelistDTO findSameObject(Long idProd, ArrayList<ProductPricelistDTO> items) {
       if (items==null){
           return null;
       }
        // A linear scan that returns the first match; because it uses Objects.equals, a null
        // idProd matches a product whose id is null.
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(items.get(i).getProduct().getId(), idProd)) {
                return items.get(i);
            }
        }
        return null;
    }
}
