/*
 * Loads preview items from the server in the background and hands them to a callback.
 * doInBackground posts an empty ProductPricelistRequestDTO to the price list URL with the saved
 * user token and maps the JSON array to PreInvoiceItemDTO objects. It passes the outcome to
 * onPostExecute as a code, and onPostExecute either calls the callback with the list or shows a
 * toast.
 */
package rentario.buscomputers.com.minipani.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.Reqest;
import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistRequestDTO;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParser2;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteListener;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreviewAsync extends AsyncTask<String, String, String> {

    public ProgressDialog dialog_login;
    private Activity activity;
    private int id;
    /**
     * Starts as an empty list and is replaced by the fixed-size list from Arrays.asList only on
     * success, so the callback never receives null.
     */
    private List<PreInvoiceItemDTO> preInvoiceItemDTOs = new ArrayList<>();
    SharedPreferences sharedPrefs;
    private AsyncTaskCompleteListener<List<PreInvoiceItemDTO>> callback;

    public PreviewAsync(Activity activity, int id, AsyncTaskCompleteListener<List<PreInvoiceItemDTO>> cb) {
        this.activity = activity;
        this.id = id;
        callback = cb;
    }

    protected void onPreExecute() {
        // The dialog cannot be cancelled, so the user cannot dismiss it before the request
        // finishes.
        dialog_login = ProgressDialog.show(activity, "Učitavanje pregleda...", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... strings) {
        Reqest r = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        JsonParser2 jparser = new JsonParser2();
        ObjectMapper mapper = new ObjectMapper();
        ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();

        // Codes: 1 for a parsed list; 3 for an empty or null response or unparseable JSON; 2 for a
        // network failure.
        int result = 2;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String user_token = "";
        try {
            // A missing token becomes an empty string, and the request is still sent.
            user_token = sharedPrefs.getString(SettingItems.user_token_key, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ProductPricelistRequestDTO u_request = new ProductPricelistRequestDTO();
            // No fields of the request object are set before it is serialized.
            String objStr = objectWriter.writeValueAsString(u_request);
            String jsonStrCen = jparser.getJSONFromUrl(r.PricelistGet(), objStr, user_token);
            if (jsonStrCen != null && !"".equals(jsonStrCen)) {
                /*Converting JSON to java objects*/
                preInvoiceItemDTOs = Arrays.asList(mapper.readValue(jsonStrCen, PreInvoiceItemDTO[].class));

                result = 1;
            } else {
                result = 3;
            }
        } catch (UnknownHostException e) {
            Log.e("ServerSock", "I couldn't resolve the host you've provided!");
        } catch (SocketTimeoutException sto) {
            Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
        } catch (JsonProcessingException ex) {
            // JsonProcessingException is a subclass of IOException, so it has to be caught before
            // the general handler for a bad body to count as 3 rather than 2.
            result = 3;
        } catch (IOException ex) {
            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
        }

        return String.valueOf(result);
    }

    /**
     * Only code 1 reaches the callback. Code 2 shows the server-unavailable toast, and every other
     * code shows the download-error toast.
     */
    protected void onPostExecute(String result) {
        dialog_login.dismiss();
        super.onPostExecute(result);
            if (result.compareTo("1") == 0) {
                callback.onTaskComplete(preInvoiceItemDTOs);
            } else if ("2".equals(result)) {
                Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(activity, "Greška prilikom preuzimanja pregleda.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

    }
}
