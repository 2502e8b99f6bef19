/*
 * Sends a pre-invoice to the server in two steps and mails a copy, all behind a non-cancelable
 * progress dialog. doInBackground posts the head as JSON with the stored user token and reads back
 * the server's head for its id, serial number and date. It stamps every item with that head, then
 * posts the items. Each JSON body is also written to a local file and queued as a mail attachment,
 * and the mails go out after the server steps whatever their outcome. The returned code drives
 * onPostExecute: "1" clears the stored cart and leaves the screen, and any other code only shows
 * an error toast.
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
import rentario.buscomputers.com.minipani.MakeFile;
import rentario.buscomputers.com.minipani.Reqest;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.items.FileItems;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParser2;
import rentario.buscomputers.com.minipani.mail.SendMail;
import rentario.buscomputers.com.minipani.mail.SendMailMP;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreference;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceHead;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class InsertDocumentAsync extends AsyncTask<String, String, String>
{
    private Activity activity;
    public Socket socket;
    private ArrayList< PreInvoiceDTO > alHead           = new ArrayList< PreInvoiceDTO >();
    private ArrayList< ProductPricelistDTO > alItems    = new ArrayList< ProductPricelistDTO >();
    private PreInvoiceDTO               preInvoiceDTO       = new PreInvoiceDTO();
    private List<PreInvoiceItemDTO>     preInvoiceItemDTO   = new ArrayList<PreInvoiceItemDTO>();
    SharedPreferences sharedPrefs;
    /**
     * Attachment list shared by every mail send below: it holds the head file, plus the items file
     * only when the head response was non-null.
     */
    private List<FileItems> fileItems;

    public ProgressDialog dialog_login;

    public InsertDocumentAsync(Activity activity,PreInvoiceDTO preInvoiceDTO, List<PreInvoiceItemDTO> preInvoiceItemDTO )
    {
        this.activity           = activity;
        this.preInvoiceDTO      = preInvoiceDTO;
        this.preInvoiceItemDTO  = preInvoiceItemDTO;
        this.fileItems          = new ArrayList<FileItems>();
    }

    @Override
    protected void onPreExecute()
    {
        // Non-cancelable so the user cannot leave the screen while the request runs; onPostExecute
        // dismisses it on every outcome.
        dialog_login = ProgressDialog.show(activity, "", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param)
    {
        // results starts at "0", which ends as a generic send error unless the items step confirms
        // success ("1") or an exception occurs ("2").
        String result_1 = "";
        String results          = "0";
        String results2         = "";

        String serialNumber     = "";
        String date             = "";


        Reqest reqest   = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        sharedPrefs     = PreferenceManager.getDefaultSharedPreferences(activity);
        String user_token   = "";


        // getString throws if the key holds a non-string value; the token then falls back to empty
        // and is sent as an empty string.
        try {user_token = sharedPrefs.getString( SettingItems.user_token_key,     ""); }catch (Exception e) {e.printStackTrace();user_token="";}


        ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
        MakeFile mkf    = new MakeFile( activity );

        try
        {
            //SEND HEAD
            result_1 = new JsonParser2().getJSONFromUrl(reqest.I_pre_invoice(),ow.writeValueAsString( preInvoiceDTO ), user_token);

            // The head is written to disk right after posting, so it is attached to the mails even
            // when the server call returned null.
            mkf.WriteStringToFile( ow.writeValueAsString( preInvoiceDTO ), new File(mkf.getLocalPath() + MainActivity.MAIL_ATTACHMENT_HEAD));

            FileItems fileItems_ = new FileItems();
            fileItems_.setFile      ( mkf.getLocalPath() + MainActivity.MAIL_ATTACHMENT_HEAD  );
            fileItems_.setFile_name ( "predracun.json"                                          );

            fileItems.add(fileItems_);

            // Only null is checked here: an empty response reaches readValue, which throws on
            // empty content, so that case ends as "2".
            if (result_1 != null)
            {
                ObjectMapper om= new ObjectMapper();
                om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                // Unknown fields in the response are ignored; the server's copy of the head
                // supplies the id, serial number and date used below and in the mail text.
                PreInvoiceDTO resultObject = om.readValue(result_1, PreInvoiceDTO.class);
                serialNumber = String.valueOf(resultObject.getSerialNumber());

                date = String.valueOf(resultObject.getDate());

                // Items must follow the head because each needs the id the server assigned. Every
                // item also gets the whole head object, and its delivery quantity is set equal to
                // its ordered quantity (quantity 3 gives delivery quantity 3) before the list is
                // posted as one JSON array.
                for (int i = 0; i < preInvoiceItemDTO.size(); i++)
                {
                    preInvoiceItemDTO.get(i).setPreInvoiceId(resultObject.getPreInvoiceId());
                    preInvoiceItemDTO.get(i).setPreInvoice(resultObject);
                    preInvoiceItemDTO.get(i).setDeliveryQuantity(preInvoiceItemDTO.get(i).getQuantity());
                }

                //SEND ITEMS
                results2 = new JsonParser2().getJSONFromUrl(reqest.I_pre_invoice_items(), ow.writeValueAsString( preInvoiceItemDTO ), user_token);

                mkf.WriteStringToFile( ow.writeValueAsString( preInvoiceItemDTO ), new File(mkf.getLocalPath() + MainActivity.MAIL_ATTACHMENT_ITEMS));

                fileItems_ = new FileItems();
                fileItems_.setFile      ( mkf.getLocalPath() + MainActivity.MAIL_ATTACHMENT_ITEMS  );
                fileItems_.setFile_name ( "stavke.json"                                             );

                fileItems.add(fileItems_);


                // Success needs a non-empty array back; a reply of "[]" parses to length 0 and
                // leaves results at "0".
                if (!"".equals(results2))
                {
                    PreInvoiceItemDTO[] voObjectArray = om.readValue(results2, PreInvoiceItemDTO[].class);

                    if (voObjectArray.length > 0) {
                        results = "1";
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure lands here, including JSON parsing and file writing, and is reported as
            // "2" whatever the log text says.
            Log.e("ServerSock", "I couldn't resolve the host you've provided!");
            results = "2";
        }

        SendMail sm = new SendMail("sender@mail.example", "MAIL_PASSWORD_PLACEHOLDER");
        SendMailMP sm_mp = new SendMailMP("app.user", "MP_PASSWORD_PLACEHOLDER");

        try
        {
            // The first argument is param[1] followed by the serial number and date: "Order 15 D"
            // for param[1] "Order", serial 15 and date text D. If the head step failed, both of
            // those stay empty and the argument becomes "Order  ".
            sm.sendMail(param[1] + " " + serialNumber + " " + date,param[0],"orders@shop.example,sender@mail.example", fileItems);
            sm_mp.sendMail(param[1] + " " + serialNumber + " " + date,param[0],"orders@shop.example,sender@mail.example", fileItems);

            // results2 stays empty when the items call was never made or returned empty, so a head
            // failure also triggers this items-problem mail.
            if ("".equals(results2))
            {
                sm.sendMail(param[1] + " " + serialNumber + " " + date + ": problem prilikom slanja stavki.",param[0],"support@vendor.example,sender@mail.example", fileItems);
                sm_mp.sendMail(param[1] + " " + serialNumber + " " + date + ": problem prilikom slanja stavki.",param[0],"support@vendor.example,sender@mail.example", fileItems);
            }

            // Sent when the head response is null or empty, with a note appended to the first
            // argument and a different recipient list.
            if (result_1 == null || "".equals(result_1))
            {
                sm.sendMail(param[1] + " " + serialNumber + " " + date + ": problem prilikom slanja zaglavlja.",param[0],"support@vendor.example,sender@mail.example", fileItems);
                sm_mp.sendMail(param[1] + " " + serialNumber + " " + date + ": problem prilikom slanja zaglavlja.",param[0],"support@vendor.example,sender@mail.example", fileItems);
            }
        }
        catch (Exception e)
        {
            // All mail calls share one try block, so a failing send skips the later ones; the
            // error is only printed and results is returned unchanged.
            e.printStackTrace();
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
            SharedPreference sharedPreference   = new SharedPreference();
            SharedPreferenceHead sharedPreferenceHead   = new SharedPreferenceHead();

            // Runs only on success: clearFavorites is called on both preference helpers with this
            // task's lists, which are never filled here, then the back stack is popped to return
            // from the current screen.
            sharedPreference.clearFavorites( activity, alItems );
            sharedPreferenceHead.clearFavorites( activity, alHead );

            //VRATI SE
            activity.getFragmentManager().popBackStack();

            // After this toast, the bucket count on the shared MainActivity instance is reset to
            // 0.
            Toast toast = Toast.makeText(activity, "Porudžbina je poslat.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);

            toast.show();

            ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(0);
        }
        else if ("2".equals(result))
        {
            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        else
        {
            Toast toast = Toast.makeText(activity, "Greška prilikom slanja.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }
}
