/*
 * Signs a user in on a background thread and then sets up the main screen from the server's
 * answer. A constructor takes the credentials either from the login dialog's fields or from saved
 * preferences. doInBackground posts them with the device's push token, turns the returned user's
 * places into KomitentItems, and fetches the category list with the new token. It reports the
 * outcome to onPostExecute as a string code: 1 for success, 0 for a null response, 3 for an empty
 * response and 2 for a network failure. On success onPostExecute saves the session, hands the
 * customer and categories to MainActivity.MainActivityINS and starts the product view, first
 * asking for a delivery place when none is saved.
 */
package rentario.buscomputers.com.minipani.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.firebase.iid.FirebaseInstanceId;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.Reqest;
import rentario.buscomputers.com.minipani.dialogs.DialogLogin;
import rentario.buscomputers.com.minipani.dto.CategoryDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistRequestDTO;
import rentario.buscomputers.com.minipani.dto.UserPlaceDTO;
import rentario.buscomputers.com.minipani.dto.auth.LoginDTO;
import rentario.buscomputers.com.minipani.dto.auth.UserTokenDTO;
import rentario.buscomputers.com.minipani.items.KomitentItems;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParser2;
import rentario.buscomputers.com.minipani.json.JsonParserGet;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceUser;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Each instance runs one login. A constructor or doInBackground fills the fields below, and
 * onPostExecute and showDialog read them later on the main thread.
 */
public class LoginAsync extends AsyncTask<String, String, String> {
    private ProgressDialog dialog_login = null;
    Activity activity;
    private EditText pwd, usr;
    private Button btlogin;
    private String user, pw, pwhashed;
    /**
     * True when the password should be remembered; it is also written back to preferences as the
     * auto-login flag.
     */
    private boolean auto_login;
    private int counter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DialogLogin dialogLogin;
    /**
     * Chosen delivery place id, where -21 means none. The dialog constructor always starts at -21,
     * so the place is asked for again, while the saved-login constructor restores the stored
     * value.
     */
    private int sifra_mesta;
    private String putanja_slike;

    CategoryDTO[] alCategory;
    /**
     * On success this list holds at least one entry: one per user place, or a single fallback
     * entry with place id -1.
     */
    ArrayList<KomitentItems> alKomitent;
    SharedPreferenceUser sharedPreferenceUser;
    Long id_customer;
    String user_token;

    /**
     * The user name and password are read from the fields here, so later edits to the fields do
     * not change what is sent. The views are kept so that a failed login can clear them.
     */
    public LoginAsync(Activity activity, EditText pwd, EditText usr, Button btlogin, DialogLogin drl, boolean auto, SharedPreferences prefs) {
        this.activity = activity;
        this.usr = usr;
        this.pwd = pwd;
        this.btlogin = btlogin;
        user = usr.getText().toString();
        dialogLogin = drl;
        auto_login = auto;
        sharedPreferences = prefs;
        pw = pwd.getText().toString();
        sifra_mesta = -21;
    }

    /**
     * Used for the remembered login: the credentials and the saved place id come from preferences,
     * with empty strings and -21 when they are missing. No views or dialog are kept, so the
     * failure branches touch no fields.
     */
    public LoginAsync(Activity activity, SharedPreferences prefs) {
        this.activity = activity;
        auto_login = true;
        sharedPreferences = prefs;
        user = sharedPreferences.getString(SettingItems.user_key, "");
        pw = sharedPreferences.getString(SettingItems.pw_key, "");
        sifra_mesta = sharedPreferences.getInt(SettingItems.sifra_mesta_key, -21);
    }

    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Logovanje..", "Molim vas sačekajte...", true, false);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        sharedPreferenceUser = new SharedPreferenceUser();
        Reqest r = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        int result = 2;
        try {
            ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            LoginDTO user_login = new LoginDTO();
            user_login.setUsername(user);
            user_login.setPassword(pw);
            user_login.setDeviceId(FirebaseInstanceId.getInstance().getToken());
            user_login.setPlatform("android");
            String objStr = objectWriter.writeValueAsString(user_login);
            String jsonStr = new JsonParser2().getJSONFromUrl(r.login(), objStr, "");
            // A null body yields code 0 and an empty body code 3. onPostExecute treats 0 like a
            // network failure and 3 as rejected credentials.
            if (jsonStr != null)
                if (!"".equals(jsonStr)) {
                    alKomitent = new ArrayList<>();
                    ObjectMapper objectMapper = new ObjectMapper();
                    objectMapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
                    UserTokenDTO userTokenDTO = objectMapper.readValue(jsonStr, UserTokenDTO.class);
                    // Appends the user name to the static names in MainActivity before
                    // SharedPreferenceUser is called with the returned token object.
                    MainActivity.PREFS_NAME_USER = MainActivity.PREFS_NAME_USER + user;
                    MainActivity.FAVORITES_USER = MainActivity.FAVORITES_USER + user;
                    sharedPreferenceUser.clearFavorites(activity, null);
                    sharedPreferenceUser.addFavorite(activity, userTokenDTO);
                    user_token = userTokenDTO.getToken();
                    id_customer = userTokenDTO.getUser().getId();
                    KomitentItems ki;
                    // Builds one KomitentItems per place. Every entry carries the user's id and
                    // price list id, but place data only when the list element is not null.
                    for (int i = 0; i < userTokenDTO.getUser().getUserPlace().size(); i++) {
                        UserPlaceDTO userPlaceDTO = userTokenDTO.getUser().getUserPlace().get(i);
                        ki = new KomitentItems();
                        ki.setId_kom(userTokenDTO.getUser().getId().intValue());
                        ki.setId_cenovnika(userTokenDTO.getUser().getPricelistId());

                        if (userPlaceDTO != null) {
                            ki.setId_mesta(userPlaceDTO.getId().intValue());
                            ki.setKomitent(userTokenDTO.getUser().getFirstAndLastName());
                            ki.setMesto(userPlaceDTO.getPlace().getPlaceName());
                            ki.setAdresa(userPlaceDTO.getAddress());
                            if (userPlaceDTO.getDefaultWarehouse() != null)
                                ki.setId_magacina(userPlaceDTO.getDefaultWarehouse());
                        }
                        alKomitent.add(ki);
                    }
                    // A user with no places still gets one entry, with place id -1. This lets
                    // onPostExecute read the customer name from index 0 and skip the place dialog.
                    if (alKomitent.size() == 0) {
                        ki = new KomitentItems();
                        ki.setId_kom(userTokenDTO.getUser().getId().intValue());
                        ki.setId_mesta(-1);
                        ki.setKomitent(userTokenDTO.getUser().getFirstAndLastName());
                        ki.setId_cenovnika(userTokenDTO.getUser().getPricelistId());
                        alKomitent.add(ki);
                    }
                    // Categories are requested with the fresh token. An empty answer leaves
                    // alCategory null but still counts as success.
                    jsonStr = new JsonParserGet().getJSONFromUrl(r.categories(), "GET", user_token);
                    ObjectMapper mapper = new ObjectMapper();
                    if (!"".equals(jsonStr)) {
                        alCategory = mapper.readValue(jsonStr, CategoryDTO[].class);
                    }
                    // Code 1 is set only after both requests have finished; an exception in the
                    // category request leaves the starting code 2.
                    result = 1;
                } else result = 3;
            else result = 0;
        } catch (UnknownHostException e) {
            // Each network failure is only logged. The result stays 2, and onPostExecute shows the
            // server-unavailable toast.
            Log.e("ServerSock", "I couldn't resolve the host you've provided!");
        } catch (SocketTimeoutException sto) {
            Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
        } catch (IOException ex) {
            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
        }

        return String.valueOf(result);
    }

    protected void onPostExecute(String result) {
        dialog_login.dismiss();
        super.onPostExecute(result);
        if (result.compareTo("1") == 0) {
            // With the dialog constructor the password is read from the field again for saving.
            // With the saved-login constructor pwd is null and the value read from preferences is
            // kept.
            if (pwd != null) {
                pw = pwd.getText().toString();
            }
            editor = sharedPreferences.edit();
            editor.putString(SettingItems.user_key, user);
            // The password is kept only for the remembered login, which sends it again at start.
            editor.putString(SettingItems.pw_key, auto_login ? pw : "");
            editor.putBoolean(SettingItems.auto_key, auto_login);
            editor.putString(SettingItems.user_token_key, user_token);
            editor.putLong(SettingItems.sifra_komitenta, id_customer);

            // Only a real place id is stored; -21 leaves any saved place untouched.
            if (sifra_mesta != -21)
                editor.putInt(SettingItems.sifra_mesta_key, sifra_mesta);
            editor.apply();
            if (dialogLogin != null)
                dialogLogin.dialog.dismiss();
            ((MainActivity) MainActivity.MainActivityINS).setKomitent(alKomitent.get(0).getKomitent());
            ((MainActivity) MainActivity.MainActivityINS).setupCategory(alCategory);
            // With a known place the stock view starts at once, and the matching entry's place and
            // address become the delivery text. If no entry matches, the text stays empty.
            if (sifra_mesta != -21) {
                ((MainActivity) MainActivity.MainActivityINS).startFLager(sifra_mesta, ProductPricelistRequestDTO.KEY_STOCK);
                String mesto = "";
                for (int i = 0; i < alKomitent.size(); i++) {
                    if (alKomitent.get(i).getId_mesta() == sifra_mesta) {
                        mesto = alKomitent.get(i).getMesto() + " " + alKomitent.get(i).getAdresa();
                        break;
                    }
                }
                ((MainActivity) MainActivity.MainActivityINS).setMesto_isporuke(mesto);
            } else {
                // Otherwise the user picks from the places, each shown as the place name above the
                // address. A user without places (first id -1) starts with no place.
                if (alKomitent.size() > 0 && alKomitent.get(0).getId_mesta() != -1) {
                    CharSequence[] mesta = new CharSequence[alKomitent.size()];
                    for (int i = 0; i < alKomitent.size(); i++) {
                        mesta[i] = alKomitent.get(i).getMesto() + "\n" + alKomitent.get(i).getAdresa();
                    }
                    showDialog(activity, mesta, alKomitent);
                } else ((MainActivity)MainActivity.MainActivityINS).startFLager(-21, ProductPricelistRequestDTO.KEY_STOCK);
            }
        } else if ("2".equals(result) || "0".equals(result)) {
            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if ("3".equals(result)) {
            // Only the dialog constructor provides the fields, so a failed remembered login just
            // shows the toast.
            if (usr != null && pwd != null) {
                usr.setText("");
                pwd.setText("");
                counter--;
                if (counter == 0) {
                    btlogin.setEnabled(false);
                }
            }
            Toast toast = Toast.makeText(activity, "Username ili password nije ispravno unesen", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * Shows a list of places that cannot be cancelled. Tapping one sets the delivery text, starts
     * the stock view for that place and saves its id. The Nastavi button starts without a place
     * and saves -21, so the next remembered login asks again.
     */
    public void showDialog(Context context, CharSequence chars[], final ArrayList<KomitentItems> alKomitent) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("Izabrate mesto isporuke.")
                .setItems(chars, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) MainActivity.MainActivityINS).setMesto_isporuke(alKomitent.get(which).getMesto() + " " + alKomitent.get(which).getAdresa());
                        ((MainActivity) MainActivity.MainActivityINS).startFLager(alKomitent.get(which).getId_mesta(), ProductPricelistRequestDTO.KEY_STOCK);
                        editor = sharedPreferences.edit();
                        editor.putInt(SettingItems.sifra_mesta_key, alKomitent.get(which).getId_mesta());
                        editor.apply();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Nastavi", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) MainActivity.MainActivityINS).startFLager(-21, ProductPricelistRequestDTO.KEY_STOCK);
                        editor = sharedPreferences.edit();
                        editor.putInt(SettingItems.sifra_mesta_key, -21);
                        editor.apply();
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info).show();
    }
}
