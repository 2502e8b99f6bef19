/*
 * Fetches a product pricelist from the server behind a non-cancelable progress dialog and hands
 * the parsed list to the caller's callback. doInBackground chooses the request flags from
 * param[0], posts the request as JSON with the stored user token, and parses the reply into
 * ProductPricelistDTO objects kept in alLager. onPostExecute runs the callback with that list on
 * "1", and otherwise shows an error toast.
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

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.Reqest;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistRequestDTO;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParser2;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteListener;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class LagerAsync extends AsyncTask<String, String, String>
{
    private Activity activity;
    public Socket socket;
    private int id_cenovnika;
    private AsyncTaskCompleteListener<List<ProductPricelistDTO>> callback;
    /**
     * Replaced in doInBackground by Arrays.asList, so the callback receives a fixed-size list: add
     * or remove on it throws UnsupportedOperationException.
     */
    private List<ProductPricelistDTO> alLager = new ArrayList<>();

    SharedPreferences sharedPrefs;
    public ProgressDialog dialog_login;

    public LagerAsync(  Activity activity,
                        int id_cenovnika,
                        AsyncTaskCompleteListener<List<ProductPricelistDTO>> callback)
    {
        this.activity           = activity;
        this.id_cenovnika       = id_cenovnika;
        this.callback           = callback;
    }

    @Override
    protected void onPreExecute()
    {
        dialog_login = ProgressDialog.show(activity, "Povlačenje lagera...", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param)
    {
        String result_1     = "";
        // Starts at "2" and becomes "1" only after a non-empty reply parses, so a null or empty
        // reply is shown as the server being unavailable.
        String results      = "2";

        Reqest reqest       = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));

        sharedPrefs         = PreferenceManager.getDefaultSharedPreferences(activity);
        String user_token   = "";

        // A non-string value stored under the token key makes getString throw, and the token falls
        // back to empty.
        try {user_token = sharedPrefs.getString( SettingItems.user_token_key,     ""); }catch (Exception e) {e.printStackTrace();user_token="";}

        ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();

        try
        {
            ProductPricelistRequestDTO productPricelistRequestDTO = new ProductPricelistRequestDTO();

            // The three keys select the flag pair (action, newProducts): action gives (true,
            // false), new product gives (false, true) and stock gives (false, false). Any other
            // param[0] leaves the DTO's default flags.
            if (ProductPricelistRequestDTO.KEY_ACTION.equals(param[0]))
            {
                productPricelistRequestDTO.setAction(true);
                productPricelistRequestDTO.setNewProducts(false);
            }

            if (ProductPricelistRequestDTO.KEY_NEW_PRODUCT.equals(param[0]))
            {
                productPricelistRequestDTO.setAction(false);
                productPricelistRequestDTO.setNewProducts(true);
            }

            if (ProductPricelistRequestDTO.KEY_STOCK.equals(param[0]))
            {
                productPricelistRequestDTO.setAction(false);
                productPricelistRequestDTO.setNewProducts(false);
            }

            result_1 = new JsonParser2().getJSONFromUrl(reqest.PricelistGet(),ow.writeValueAsString( productPricelistRequestDTO ), user_token);

            if (result_1 != null && !"".equals(result_1))
            {
                ObjectMapper om= new ObjectMapper();
                om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // Unknown response fields are ignored. A reply that is not a JSON array of
                // products throws a Jackson exception, which is an IOException, so it is caught
                // below and reported as "2".
                ProductPricelistDTO[] voObjectArray = om.readValue(result_1, ProductPricelistDTO[].class);
                alLager = Arrays.asList( voObjectArray );

                results = "1";
            }
        }
        catch (UnknownHostException e)
        {
            // The two specific catches must come before IOException because both are its
            // subclasses; all three map to "2" and differ only in the log text.
            Log.e("ServerSock", "I couldn't resolve the host you've provided!");
            results = "2";
        }
        catch (SocketTimeoutException e)
        {
            Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
            results = "2";
        }
        catch (IOException e)
        {
            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
            results = "2";
        }

        return results;
    }

    @Override
    protected void onPostExecute(String result)
    {
        dialog_login.dismiss();
        super.onPostExecute(result);

        if (result.compareTo("1") == 0)
        {
            // onPostExecute runs on the UI thread, so the callback may touch views directly.
            this.callback.onTaskComplete(alLager);
        }
        else if ("2".equals(result))
        {
            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        else
        {
            Toast toast = Toast.makeText(activity, "Greška prilikom preuzimanja lagera.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * Formats the current time with SimpleDateFormat in the default locale and time zone. An empty
     * pattern falls back to day.month.year with 24-hour time, and a null pattern throws at equals.
     */
    public String getTodayDateAndTime(String dateFormat)
    {
        if (dateFormat.equals("") )
        {
            dateFormat = "dd.MM.yyyy HH:mm:ss";
        }

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat( dateFormat );
        return df.format(c.getTime());
    }
}
