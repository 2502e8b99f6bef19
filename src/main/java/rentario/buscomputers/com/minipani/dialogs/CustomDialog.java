/*
 * Shows a modal, untitled dialog that fills txtKomitent with komitent_v and appends stanje_v to
 * the txtStanje label. The constructor only stores the values. customDialog builds, fills and
 * shows the dialog, then sizes its window from isTablet's answer. Because the dialog is not
 * cancelable, within this class the bLogin button is the only way to close it.
 */
package rentario.buscomputers.com.minipani.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import rentario.buscomputers.com.minipani.ConnectionDetector;
import rentario.buscomputers.com.minipani.R;

import java.math.BigDecimal;

public class CustomDialog {
    private Context context;
    public Dialog dialog;
    private Activity activity;
    private double mera1;
    private double mera2;

    private TextView komitent;
    private TextView stanje;
    private TextView van_valute;
    private Button btnLogin;
    private ConnectionDetector connectionDetector;
    private Boolean isConnectionExist;
    BigDecimal stanje_v;
    BigDecimal van_valute_v;
    String komitent_v;

    public CustomDialog(Context dialogContext, BigDecimal stanje_v, BigDecimal van_valute_v, String komitent_v) {
        this.context = dialogContext;
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException at construction.
        this.activity = (Activity) dialogContext;
        connectionDetector = new ConnectionDetector(dialogContext);
        isConnectionExist = false;
        this.stanje_v = stanje_v;
        this.van_valute_v = van_valute_v;
        this.komitent_v = komitent_v;
    }

    public void customDialog(final SharedPreferences mPrefs) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Both branches inflate the same layout; only the width and height fractions mera1 and
        // mera2 differ.
        if(isTablet(context)) {
            dialog.setContentView(R.layout.custom_dialog); //tablet
            mera1 = 0.6;
            mera2 = 0.6;
        } else {
            dialog.setContentView(R.layout.custom_dialog); //phone
            mera1 = 0.9;
            mera2 = 0.45;
        }

        //za ostale elemente
        stanje = dialog.findViewById(R.id.txtStanje);
        komitent = dialog.findViewById(R.id.txtKomitent);

        komitent.setText(komitent_v);
        // Appends to whatever text the label already has. The balance is rounded to 2 places, so
        // 1234.567 shows as 1234.57. A null stanje_v throws here.
        stanje.setText(stanje.getText().toString() + "\t \t" + stanje_v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " zaduzenje.");


        btnLogin = dialog.findViewById(R.id.bLogin);


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //spreceno da dugme za nazad zatvori dijalog
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        // Sizes the already-shown window in pixels, and the int cast truncates. A 1080x1920 phone
        // at 0.9 by 0.45 gets 972 by 864.
        window.setLayout((int)(context.getResources().getDisplayMetrics().widthPixels*mera1),(int)(context.getResources().getDisplayMetrics().heightPixels*mera2));

    }


    /**
     * Masks the size bits of screenLayout, so SIZE_LARGE and SIZE_XLARGE count as tablets, while
     * small, normal and undefined sizes return false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float round(float d, int decimalPlace) {
        // Going through Float.toString rounds the float's short decimal form rather than its exact
        // binary value. A negative decimalPlace rounds left of the point, so round(1234f, -2)
        // returns 1200f.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }





}
