/*
 * Shows a non-cancelable, untitled login dialog with user and password fields, a save-user
 * checkbox and a bLogin button. customDialog builds and shows the dialog, then sizes its window
 * from isTablet's answer. Each press of the button rechecks connectivity through
 * ConnectionDetector. When online, it hands both fields, the button, this object, the checkbox
 * state and mPrefs to a new LoginAsync; otherwise it shows a centered toast. The public dialog
 * field is what lets other code reach the shown dialog.
 */
package rentario.buscomputers.com.minipani.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import rentario.buscomputers.com.minipani.ConnectionDetector;
import rentario.buscomputers.com.minipani.R;
import rentario.buscomputers.com.minipani.async.LoginAsync;

public class DialogLogin {
    private Context context;
    public Dialog dialog;
    private double mera1;
    private double mera2;
    private EditText editUser;
    private EditText editPassword;
    private Button btnLogin;
    private CheckBox checkBox_saveUser;
    private Activity activity;
    private ConnectionDetector connectionDetector;
    private Boolean isConnectionExist;
    private boolean first_time_run;

    ProgressDialog pd = null;
    private boolean auto_login;

    public DialogLogin(Context dialogContext, boolean first_time_run) {
        this.context = dialogContext;
        // The cast fails with ClassCastException unless the context is an Activity; the activity
        // is passed to LoginAsync and used for the toast.
        this.activity = (Activity) dialogContext;
        connectionDetector = new ConnectionDetector(dialogContext);
        isConnectionExist = false;
        this.first_time_run = first_time_run;
    }

    public void customDialog(final SharedPreferences mPrefs) {

        auto_login = false;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(isTablet(context)) {
            dialog.setContentView(R.layout.dialog_login); //tablet
            mera1 = 0.8;
            mera2 = 0.6;
        } else {
            dialog.setContentView(R.layout.dialog_login); //phone
            mera1 = 0.95;
            mera2 = 0.85;
        }

        //za ostale elemente
        editUser = dialog.findViewById(R.id.eUser);
        editPassword = dialog.findViewById(R.id.ePassword);

        btnLogin = dialog.findViewById(R.id.bLogin);

        checkBox_saveUser = dialog.findViewById(R.id.cbSaveUser);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked at click time rather than once in customDialog, so a user who reconnects
                // can retry without reopening the dialog.
                isConnectionExist = connectionDetector.checkInternetConn();

                //znaci da postoji internet konekcija
                if(isConnectionExist) {
                    // A fresh LoginAsync is built on each press, and the checkbox state is read at
                    // that moment, not when the dialog opened.
                    new LoginAsync(activity, editPassword, editUser, btnLogin, DialogLogin.this, checkBox_saveUser.isChecked(),mPrefs).execute();
                }else {
                    Toast toast = Toast.makeText(activity, "Morate da se konektujete na internet.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });
        //spreceno da dugme za nazad zatvori dijalog
        dialog.setCancelable(false);

        dialog.show();

        Window window = dialog.getWindow();
        // On a 1080x2340 phone, the fractions 0.95 by 0.85 give 1026 by 1989 pixels after
        // truncation.
        window.setLayout((int)(context.getResources().getDisplayMetrics().widthPixels*mera1),(int)(context.getResources().getDisplayMetrics().heightPixels*mera2));

    }





    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
