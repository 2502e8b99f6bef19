/*
 * Fetches a customer's account state for a date range on a background thread and reports it
 * through AsyncTaskCompleteL. execute takes the customer id, the end date and the start date, in
 * that order, with the dates as year, month and day digits. A modal progress dialog stays up from
 * onPreExecute until onPostExecute. onPostExecute then turns the background result code into
 * either the callback or one of two error toasts.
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

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.Reqest;
import rentario.buscomputers.com.minipani.dto.CustomerStateDTO;
import rentario.buscomputers.com.minipani.dto.CustomerStateRequestDTO;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParser2;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteL;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DebitAsync extends AsyncTask<String, String, String> {

   /**
    * Receives the account sum only when the request and the parsing both succeed.
    */
   private AsyncTaskCompleteL callback;
    public Socket socket;
    public ProgressDialog dialog_login;
    private Activity activity;
    /**
     * Parsed reply, written on the background thread and read in onPostExecute only when the
     * result code is "1".
     */
    CustomerStateDTO obj;
    double stanje, van_valute;
    SharedPreferences sharedPrefs;


    public DebitAsync(Activity activity, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Provera zaduženja", "...Molimo vas sačekajte", true);
        // Back cannot dismiss the dialog, so it blocks the screen until onPostExecute dismisses
        // it.
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... data) {
        // Result codes are "1" for a parsed reply, "0" for no reply body and "2" for a network
        // failure. Starting at "2" covers the unknown-host and timeout branches, which leave it
        // unchanged.
        String message = "2";
        String token = "";
        Reqest reqest = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

        try {
            // A missing token falls back to an empty string, and the request is still sent.
            token = sharedPrefs.getString(SettingItems.user_token_key, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ObjectWriter myObjectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            CustomerStateRequestDTO dto = new CustomerStateRequestDTO();
            // data[1] fills dateTo and data[2] fills dateFrom, so callers must pass the end date
            // before the start date; an unparseable date leaves that field null.
            dto.setCustomerId(Integer.valueOf(data[0]));
            dto.setDateTo(parseStringToDate(data[1]));
            dto.setDateFrom(parseStringToDate(data[2]));
            dto.setConto(204000);
            JsonParser2 jsonParser = new JsonParser2();

            String json = jsonParser.getJSONFromUrl(reqest.customerState(), myObjectWriter.writeValueAsString(dto), token);

            if (null != json) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);

                // A Jackson mapping failure is an IOException, so it also yields code "2".
                obj = mapper.readValue(json, CustomerStateDTO.class);
                message = "1";
            } else {
                message = "0";
            }
        } catch (UnknownHostException e) {

            Log.e("ServerSock", "I couldn't resolve the host you've provided!");

        } catch (SocketTimeoutException ste) {
            Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
        } catch (IOException e) {

            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
            message = "2";
        }
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        dialog_login.dismiss();
        super.onPostExecute(message);
        // On code "1" the reply's sum goes to the callback, with an empty string as the last
        // argument.
        if (message.compareTo("1") == 0) {
            callback.onTaskComplete(obj.getSum(),obj.getSum(), "");
        } else if ("2".equals(message)) {

            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            Toast toast = Toast.makeText(activity, "Greška prilikom provere zaduženja.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Parses year, month and day digits with no separators into a java.sql.Date; on a
     * ParseException it prints the trace and returns null.
     */
    public Date parseStringToDate(String stringDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            java.util.Date e = formatter.parse(stringDate);
            date = new Date(e.getTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;

    }
}
