/*
 * Fetches one product record off the UI thread and hands it to a listener. doInBackground reads
 * the saved user token, requests JSON from the address that Reqest builds from MainActivity's host
 * and port, maps the JSON with Jackson into a ProductDTO field, and returns a numeric status as a
 * string. onPostExecute runs on the UI thread, reads that status, and either passes the stored DTO
 * to the callback or shows a centered toast.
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

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.Reqest;
import rentario.buscomputers.com.minipani.dto.ProductDTO;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.json.JsonParserGet;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteListener;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class FransizaAsync extends AsyncTask<String, String, String> {

	SharedPreferences sharedPrefs;
	private Activity activity;
	public ProgressDialog dialog_login;
	private AsyncTaskCompleteListener<ProductDTO> callback;
	private String kod;
	/**
	 * Written in doInBackground and read in onPostExecute only when the status is "1", so it is
	 * non-null whenever the callback receives it.
	 */
	private ProductDTO productDTOs;

	public FransizaAsync(Activity activity, String kod,
			AsyncTaskCompleteListener<ProductDTO> cb) {
		this.activity = activity;
		this.kod = kod;
		this.callback = cb;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// Status codes: 1 means parsed, 2 means a network or I/O failure, and 3 means an empty or
		// null response.
		int result = 0;
        String token = "";
		Reqest reqest = new Reqest(MainActivity.host_r,
				String.valueOf(MainActivity.port));
		JsonParserGet jParser = new JsonParserGet();

		ObjectMapper objectMapper = new ObjectMapper();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        try {
        // If reading the preference throws, the token keeps its empty default and the request
        // still goes out.
        token = sharedPrefs.getString(SettingItems.user_token_key, "");
        }catch (Exception e){
            e.printStackTrace();
        }

		try {
			String json = jParser.getJSONFromUrl(
						reqest.Product(), "GET",token);
			if (json != null && !"".equals(json)) {
				productDTOs = objectMapper.readValue(json, ProductDTO.class);			
				
				result = 1;
			}else{
				result = 3;
			}
			
		} catch (UnknownHostException e) {

			// The host could not be resolved
			Log.e("ServerSock",
					"I couldn't resolve the host you've provided!");
			result = 2;
		} catch (SocketTimeoutException e) {

			// The server did not answer in time
			Log.e("ServerSock",
					"After a reasonable amount of time, I'm not able to connect, Server is probably down!");
			result = 2;
		} catch (IOException e) {

			// Something went wrong while connecting, reading or parsing
			Log.e("ServerSock",
					"Hmmm... Sudden disconnection, probably you should start again!");
			result = 2;
		}

		return String.valueOf(result);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (result.compareTo("1") == 0) {
			callback.onTaskComplete(productDTOs);
		} else if ("2".equals(result)) {
			Toast toast = Toast.makeText(activity,
					"Server trenutno nije dostupan", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			Toast toast = Toast.makeText(activity,
					"Greška prilikom preuzimanja pregleda.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
