/*
 * Requests the pre-invoice history for a date range in the background and passes the server's raw
 * JSON to a callback. doInBackground reads the token, customer id and delivery place id from the
 * default preferences. It then builds a PreInvoiceRequestDTO with the two dates and posts it. The
 * result code decides in onPostExecute between calling the callback and showing an error toast.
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
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceRequestDTO;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParser2;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteListenerNew;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PreviewAsyncH extends AsyncTask<String, String, String> {

    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * Dates arrive as strings in yyyyMMdd form and are converted only in doInBackground.
     */
    private String fromDate, toDate;
    /**
     * Never filled here. The callback gets this empty list next to the JSON string, and the string
     * holds the data.
     */
    private List<PreInvoiceDTO> preInvoiceDTOs = new ArrayList<>();
    private String jsonStr;
    SharedPreferences sharedPrefs;
    private AsyncTaskCompleteListenerNew<List<PreInvoiceDTO>, String> callback;
    private List<PreInvoiceDTO> preInvoiceDTOsAll = new ArrayList<>();
    String token = "";
    Long id_customer;
    /**
     * Defaults to 0 when no place is saved. LoginAsync writes -21 when the user continues without
     * a place, and that value is sent as is.
     */
    private int deliveryPlaceId = 0;

    public PreviewAsyncH(Activity activity, String dateFrom, String dateTo, AsyncTaskCompleteListenerNew<List<PreInvoiceDTO>, String> cb) {
        this.activity = activity;
        fromDate = dateFrom;
        toDate = dateTo;
        callback = cb;
    }

    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, "Učitavanje pregleda...", "...Molimo vas sačekajte", true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        Reqest r = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        JsonParser2 jparser = new JsonParser2();
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Codes: 1 for a non-empty response; 3 for an empty or null one; 2 for an IOException; 0
        // when a date fails to parse. Both 0 and 3 end in the generic error toast.
        int result = 0;
        try {
            token = sharedPrefs.getString(SettingItems.user_token_key, "");
            // A missing customer id becomes -1 and is still sent.
            id_customer = sharedPrefs.getLong(SettingItems.sifra_komitenta, -1);
            deliveryPlaceId = sharedPrefs.getInt(SettingItems.sifra_mesta_key, 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            PreInvoiceRequestDTO u_request = new PreInvoiceRequestDTO();
            u_request.setDateFrom(parseDate(fromDate));
            u_request.setDateTo(parseDate(toDate));
            u_request.setUserId(id_customer);
            u_request.setDeliveryPlaceId(deliveryPlaceId);
            jsonStr = jparser.getJSONFromUrl(r.PreInvoiceGet(), objectWriter.writeValueAsString(u_request), token);
            if (jsonStr != null && !"".equals(jsonStr)) {
                result = 1;
            } else {
                result = 3;
            }
        } catch (IOException ex) {
            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
            result = 2;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return String.valueOf(result);
    }

    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        super.onPostExecute(result);
        if (result.compareTo("1") == 0) {
            callback.onTaskComplete(preInvoiceDTOs, jsonStr);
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

    /**
     * Parses an eight-digit year-month-day string as local midnight and wraps the millisecond
     * value in java.sql.Date. SimpleDateFormat is lenient by default, so an out-of-range month or
     * day rolls over instead of failing. Text it cannot parse raises ParseException, which
     * doInBackground turns into code 0.
     */
    public java.sql.Date parseDate(String dateStr) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        java.util.Date date = formatter.parse(dateStr);
        return new Date(date.getTime());
    }
}
