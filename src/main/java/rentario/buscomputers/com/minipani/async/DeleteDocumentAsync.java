/*
 * Saves a pre-invoice head and then its items to the server in two requests. On success it clears
 * the locally stored basket and leaves the current screen. The head reply must be the new document
 * id, which is written into every item before the items are sent. doInBackground returns a code
 * that onPostExecute turns into the success path or one of two error toasts, with a modal progress
 * dialog shown in between.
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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.Reqest;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParser2;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreference;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceHead;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class DeleteDocumentAsync extends AsyncTask<String, String, String> {

    public Socket socket;
    public ProgressDialog dialog_login;
    private Activity activity;

    /**
     * Empty lists passed to the clear calls after a success; nothing fills them.
     */
    private ArrayList<PreInvoiceDTO> alHead = new ArrayList<>();
    private ArrayList<ProductPricelistDTO> alItems = new ArrayList<>();

    SharedPreferences sharedPrefs;
    private PreInvoiceDTO preInvoiceDTO = new PreInvoiceDTO();
    private List<PreInvoiceItemDTO> preInvoiceItemDTO= new ArrayList<>();

    /**
     * Head and items are kept by reference, and the items list is changed in place before it is
     * sent.
     */
    public DeleteDocumentAsync(Activity activity, PreInvoiceDTO data, List<PreInvoiceItemDTO> dataItem) {
        this.activity = activity;
        this.preInvoiceDTO = data;
        this.preInvoiceItemDTO = dataItem;
    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... data) {
        // Codes are "1" when both requests succeed, "0" for an empty head reply and "2" for an I/O
        // failure. The code stays "" when the items reply lacks "true", which shows the generic
        // error.
        String message = "";

        Reqest reqest = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String token = "";
        try {
            token = sharedPrefs.getString(SettingItems.user_token_key, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ObjectWriter myObjectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            JsonParser2 jsonParser2 = new JsonParser2();

            // The head goes first because its reply supplies the id the items must carry.
            String json = jsonParser2.getJSONFromUrl(reqest.temp(), myObjectWriter.writeValueAsString(preInvoiceDTO), token);

            if (null != json && !"".equals(json)) {

                // The reply body is the new id, which may end with a line break or spaces;
                // Long.valueOf rejects those, so they are stripped first.
                json = json.trim();

                Long id = Long.valueOf(json);
                // Each item points to a head object that holds only the new id, so the items
                // request does not send the full head again.
                PreInvoiceDTO preInvoiceHeadDTO = new PreInvoiceDTO();
                preInvoiceHeadDTO.setPreInvoiceId(id);
                for (int i = 0; i < preInvoiceItemDTO.size(); i++) {
                    preInvoiceItemDTO.get(i).setPreInvoiceId(id);
                    preInvoiceItemDTO.get(i).setPreInvoice(preInvoiceHeadDTO);
                    // Delivery quantity is set equal to the ordered quantity for every item.
                    preInvoiceItemDTO.get(i).setDeliveryQuantity(preInvoiceItemDTO.get(i).getQuantity());
                }

                String json1 = jsonParser2.getJSONFromUrl(reqest.tempItem(), myObjectWriter.writeValueAsString(preInvoiceItemDTO), token);
                // Success is judged by the reply containing the text "true", not by parsing it.
                if(json1 != null && json1.contains("true")){
                    message = "1";
                }
            } else {
                message = "0";
            }

        } catch (IOException e) {

            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
            message = "2";
        } catch (NumberFormatException e) {
            // A head reply that is no id leaves message "", the generic error.
            Log.e("DeleteDocumentAsync", "Reply is no document id: " + e.getMessage());
        }
        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        dialog_login.dismiss();
        super.onPostExecute(message);
        if (message.compareTo("1") == 0) {
            // On success the stored item and head lists are cleared, the fragment back stack pops
            // one entry, and MainActivity's basket count is set to 0.
            SharedPreference sp = new SharedPreference();
            SharedPreferenceHead sph = new SharedPreferenceHead();
            sp.clearFavorites(activity,alItems);
            sph.clearFavorites(activity,alHead);
            activity.getFragmentManager().popBackStack();

            Toast toast = Toast.makeText(activity, "Korpa je ispraznjena.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(0);
        } else if ("2".equals(message)) {
            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {

            Toast toast = Toast.makeText(activity, "Greška prilikom brisanja. Obrišite artikle ručno jedan po jedan.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
