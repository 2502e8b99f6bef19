/*
 * Stores a list of UserTokenDTO as a Gson JSON array under MainActivity.FAVORITES_USER in the
 * private preferences file MainActivity.PREFS_NAME_USER. Each change reads the full list, edits it
 * in memory and commits it back, so nothing is cached between calls and positions refer to the
 * stored order. loadFavorites yields null, not an empty list, until something has been stored.
 */
package rentario.buscomputers.com.minipani.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.dto.auth.UserTokenDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceUser {

    public SharedPreferenceUser() {
        super();
    }

    // These methods are used for maintaining favorites.
    public void storeFavorites(Context context, List<UserTokenDTO> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_USER,
                Context.MODE_PRIVATE);

        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(MainActivity.FAVORITES_USER, jsonFavorites);

        editor.commit();
    }
    public void clearFavorites(Context context, List<UserTokenDTO> favorites) {
        SharedPreferences settings;

        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_USER,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        // Clearing empties the whole preferences file, so any other keys in it are lost too.
        editor.clear();
        editor.commit();
    }

    public ArrayList<UserTokenDTO> loadFavorites(Context context) {
        SharedPreferences settings;
        List<UserTokenDTO> favorites;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_USER,
                Context.MODE_PRIVATE);

        if (settings.contains(MainActivity.FAVORITES_USER)) {
            String jsonFavorites = settings.getString(MainActivity.FAVORITES_USER, null);
            Gson gson = new Gson();
            UserTokenDTO[] favoriteItems = gson.fromJson(jsonFavorites,
                    UserTokenDTO[].class);

            // The array view from Arrays.asList cannot grow or shrink; the ArrayList copy can, and
            // it matches the declared return type.
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<UserTokenDTO>(favorites);
        } else
            return null;

        return (ArrayList<UserTokenDTO>) favorites;
    }

    public void addFavorite(Context context, UserTokenDTO favorite) {
        List<UserTokenDTO> favorites = loadFavorites(context);
        // A null result means nothing has been stored yet, so the first add starts a new list.
        if (favorites == null)
            favorites = new ArrayList<UserTokenDTO>();
        favorites.add(favorite);
        storeFavorites(context, favorites);
    }

    public void removeFavorite(Context context, UserTokenDTO prod, int position) {
        List<UserTokenDTO> favorites = loadFavorites(context);
            if (favorites != null) {
                // Removes the entry at position and shifts later entries down by one; an index
                // outside 0..size-1 throws IndexOutOfBoundsException.
                favorites.remove(position);
                storeFavorites(context, favorites);
            }
    }
}
