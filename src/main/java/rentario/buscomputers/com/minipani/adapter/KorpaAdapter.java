/*
 * Shows a shopping cart in a RecyclerView as a header row, one row per priced product and a footer
 * with totals, and turns the cart into a pre-invoice document. The header's button confirms with
 * the user, calls the button listener, and starts a DeleteDocumentAsync for the current header and
 * items. The footer's button dates the header, resolves its warehouse from the user's saved
 * places, enforces the finished-product minimum, and then starts an InsertDocumentAsync. The net
 * and VAT totals live in fields that the constructor sets and updateList recomputes. The first
 * element of the header list is the document that every action works on.
 */
package rentario.buscomputers.com.minipani.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.R;
import rentario.buscomputers.com.minipani.async.DeleteDocumentAsync;
import rentario.buscomputers.com.minipani.async.InsertDocumentAsync;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.dto.auth.UserTokenDTO;
import rentario.buscomputers.com.minipani.interfaces.OnTapListener2;
import rentario.buscomputers.com.minipani.interfaces.OnTapListenerButton;
import rentario.buscomputers.com.minipani.mail.SendMail;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceUser;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Positions map as header 0, products 1..n and footer n+1, so a cart of 3 products has 5 rows,
 * with the footer at position 4.
 */
public class KorpaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    /**
     * Cart lines in display order; item row p shows element p-1, and the same list is converted
     * into pre-invoice items.
     */
    List<ProductPricelistDTO> generics;
    /**
     * Only element 0 is ever read or modified, as the document header.
     */
    List<PreInvoiceDTO> genericHead;
    /**
     * Place id compared against the ids of the user's saved places to find a default warehouse.
     */
    int sMesta;
    /**
     * Net total and VAT total shown in the footer; the footer prints their sum as the gross
     * amount.
     */
    double pdv, ukupno;
    /**
     * Built once here from MainActivity's current values, so a later change there does not reach
     * an adapter that already exists.
     */
    String title;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;
    private OnTapListener2 onTapListener2;
    private OnTapListenerButton onTapButton;



    public KorpaAdapter (Context context, List<ProductPricelistDTO> generics, List<PreInvoiceDTO> genericsHead, int sMesta, double pdv, double ukupno){
        this.context = context;
        this.generics = generics;
        this.genericHead = genericsHead;
        this.sMesta = sMesta;
        this.pdv = pdv;
        this.ukupno = ukupno;
        // Requires MainActivity.MainActivityINS to already hold a MainActivity, because the cast
        // fails otherwise.
        title = "Porudzbenica  od " + ((MainActivity)MainActivity.MainActivityINS).komitent + " " + ((MainActivity) MainActivity.MainActivityINS).mesto_isporuke;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_korpa_head,parent,false);
            return new HeaderViewHolder(view);
        }else if (viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_korpa_foot,parent,false);
            return new FooterViewHolder(view);
        }else if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_korpa_items, parent, false);
            return new GenericViewHolder(view);
        }
        return null;
    }

    private ProductPricelistDTO getItem(int position) {
        return generics.get(position);
    }

    private int getSize(){
        return  generics.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder){
            ((HeaderViewHolder) holder).bEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("Sigurno želiš da isprazniš celu korpu?")
                            .setPositiveButton("   DA   ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The listener hears about the empty action, with code 2,
                                    // before the delete task is started.
                                    if (onTapButton != null)
                                        onTapButton.onTapButton(position,2,null,null);
                                    // An empty cart has no header and nothing to send.
                                    if (genericHead.size() > 0) {
                                        // The header's warehouse is overwritten with the place
                                        // default before deleting, even when it was already set,
                                        // and may become -21 if no place matches.
                                        genericHead.get(0).setWarehouseId(FixWarehouseId(sMesta));
                                        DeleteDocumentAsync deleteDocumentAsync = new DeleteDocumentAsync(MainActivity.MainActivityINS,genericHead.get(0),makePreInvoiceItems(generics));
                                        deleteDocumentAsync.execute();
                                    }
                                    // Redraws with whatever lists the adapter holds now, because
                                    // this class does not clear them itself.
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("   NE   ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
        } else if (holder instanceof FooterViewHolder){
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer shows the fields as they stood at the last constructor or updateList
            // call, rounded to two decimals.
            footerViewHolder.txtTitleFooter.setText("UKUPNO BEZ PDV-a: "+String.format("%.2f",ukupno));
            footerViewHolder.txtPdv.setText("IZNOS PDV-a: "+String.format("%.2f",pdv));
            footerViewHolder.txtSumWithPdv.setText("UKUPNO SA PDV-om: "+String.format("%.2f",ukupno+pdv));
            footerViewHolder.txtTitleFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            footerViewHolder.bSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a header document, so a cart with items but no
                    // header is never sent.
                    if (genericHead.size() > 0){
                        // Stamps the header's date, shipping date and change date with the
                        // computed delivery day before the warehouse checks, so the dates are set
                        // even when sending stops later.
                        SetDateOnList(genericHead,TodayDatePlusOneDay());
                            // -21 marks a document without an assigned warehouse; it takes the
                            // default warehouse of the place
                            if (genericHead.get(0).getWarehouseId() == -21)
                                genericHead.get(0).setWarehouseId(FixWarehouseId(sMesta));
                            if (genericHead.get(0).getWarehouseId() == -21){
                                Toast warningToast = Toast.makeText(context,
                                        "Magacin nije dobro podešen za izabrano mesto troška obratite se administratoru.",
                                        Toast.LENGTH_LONG);
                                warningToast.setGravity(Gravity.CENTER,0,0);
                                warningToast.show();
                            } else {
                                // The minimum of 4 finished products is checked once the header
                                // has a warehouse.
                                float number = countFinishedProducts(generics);
                                if (number < 4.0f){
                                    Toast warningToast = Toast.makeText(context,
                                            "Na računu imate gotovih proizvoda [ "+String.valueOf(number)+" ] , minimalno je potrebno 4 gotova proizvoda.\nPotrebno vam još ["+String.valueOf(4.0f-number)+"] \nda bi ste mogli da poručite robu.",
                                            Toast.LENGTH_LONG);
                                    warningToast.setGravity(Gravity.CENTER,0,0);
                                    warningToast.show();
                                }else {
                                    // The insert task gets the header, the converted items, the
                                    // table text made by SendMail from the cart lines, and the
                                    // title.
                                    SendMail sendMail = new SendMail();
                                    InsertDocumentAsync task = new InsertDocumentAsync(MainActivity.MainActivityINS,genericHead.get(0),makePreInvoiceItems(generics));
                                    task.execute(sendMail.GenerateTable(generics,title).toString(),title);
                                }
                            }

                    }
                }
            });
        } else if (holder instanceof GenericViewHolder) {
            // position 0 is the header
            ProductPricelistDTO current = getItem(position-1);
            GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
            String name,value;
            value = current.getProduct().getName();
            name = value;
            // Product names longer than 27 characters are cut to their first 27, with no ellipsis
            // added.
            if (value.length() > 27){
                name = value.substring(0,27);
            }
            genericViewHolder.txtName.setText(name);
            // Shows the quantity with two decimals, followed by the product unit's name.
            genericViewHolder.txtStoc.setText(String.format("%.2f",current.getQuantity())+" "+current.getProduct().getUnit().getName());
            genericViewHolder.txtPrice.setText(String.format("%.2f",current.getPrice())+" rsd");
            genericViewHolder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTapListener2 != null){
                        // Passes the adapter position, which includes the header offset, so a
                        // listener that indexes generics must subtract 1.
                        onTapListener2.onTapName(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position) ) {
            return TYPE_HEADER;
        }

        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        // Depends on the current size of generics, so the list must not change without notifying
        // the adapter.
        return position ==generics.size()+1;
    }

    @Override
    public int getItemCount() {
        // Always at least 2, so the header and footer show even for an empty cart.
        return generics.size()+2;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{

        Button bEmpty;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            bEmpty = itemView.findViewById(R.id.btnEmpy);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitleFooter, txtPdv,txtSumWithPdv;
        /**
         * bEmpty is never looked up here; only bSend is bound from the footer layout.
         */
        Button bEmpty, bSend;

        public FooterViewHolder(View itemView) {
            super(itemView);
            txtTitleFooter = itemView.findViewById(R.id.txtSum);
            txtPdv = itemView.findViewById(R.id.txtPdv);
            txtSumWithPdv = itemView.findViewById(R.id.txtSumPdv);
            bSend = itemView.findViewById(R.id.btnSend);
        }
    }

    class GenericViewHolder extends RecyclerView.ViewHolder{

        TextView txtName, txtPrice, txtStoc;

        public GenericViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtBucketName);
            txtPrice = itemView.findViewById(R.id.txtBucketPrice);
            txtStoc = itemView.findViewById(R.id.txtBucketStock);
        }
    }

        /**
         * Resets both totals and rebuilds them from data, then redraws; data2 is replaced by an
         * empty list when null.
         */
        public void updateList(ArrayList<ProductPricelistDTO> data, ArrayList<PreInvoiceDTO>  data2) {
            ukupno = 0.0;
            pdv = 0.0;
            if (data2 == null)
                data2 = new ArrayList<>();
            if (generics == null){
                generics = new ArrayList<>();
            }else {
                generics = data;
                genericHead = data2;
            }
            for (int i = 0; i < data.size(); i++){
                // Adds each line's price times quantity to the net total.
                ukupno = ukupno + data.get(i).getPrice()*data.get(i).getQuantity();
                double price,rate1;
                double netoPrice;
                price = data.get(i).getPrice().floatValue();
                rate1 = data.get(i).getProduct().getTax().getRate1().floatValue();
                netoPrice = data.get(i).getPrice().floatValue();
                double userQuantity = data.get(i).getQuantity().floatValue();
                // price*(1+rate/100) minus price leaves price*rate/100 per unit, taken through
                // float; for price 100, rate 20 and quantity 2 this adds 40 to pdv while ukupno
                // gains 200.
                pdv  = pdv + ((price * (1 + (rate1 / 100)))-netoPrice)*userQuantity;
            }
            notifyDataSetChanged();
        }

    public void setOnTapButton(OnTapListenerButton onTapButton) {
        this.onTapButton = onTapButton;
    }

    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }

    /**
     * Builds one pre-invoice item per cart line, with outPrice equal to price and the tax amount
     * rounded to cents.
     */
    public List<PreInvoiceItemDTO> makePreInvoiceItems(List<ProductPricelistDTO> generics){
        List<PreInvoiceItemDTO> data = new ArrayList<>();
        for (int i = 0; i < generics.size(); i++){
            PreInvoiceItemDTO preInvoiceItem =new PreInvoiceItemDTO();
            // Order numbers start at 0 and follow the list index.
            preInvoiceItem.setOrderNumber(i);
            preInvoiceItem.setProduct(generics.get(i).getProduct());
            preInvoiceItem.setTaxId(generics.get(i).getProduct().getTax().getId().intValue());
            // The tax is price*rate/100*quantity rounded half-up to two places; for price 99.99,
            // rate 20 and quantity 3 it is 59.994, which becomes 59.99.
            preInvoiceItem.setTax(round((generics.get(i).getPrice() * (generics.get(i).getProduct().getTax().getRate1()/100)) * generics.get(i).getQuantity(), 2));
            preInvoiceItem.setRate(generics.get(i).getProduct().getTax().getRate1());
            preInvoiceItem.setQuantity(generics.get(i).getQuantity());
            preInvoiceItem.setPrice(generics.get(i).getPrice());
            preInvoiceItem.setOutPrice(generics.get(i).getPrice());
            data.add(preInvoiceItem);
        }
        return  data;
    }

    public static float round(float d, int decimalPlace) {
        // Going through Float.toString gives BigDecimal the short decimal form of the float rather
        // than its exact binary expansion, so 2.345f rounds to 2.35.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Returns the default warehouse of the place whose id equals sMesta, or -21 when none matches;
     * when several match, the last one wins.
     */
    public static int FixWarehouseId(int sMesta){
        SharedPreferenceUser sharedPreferenceUser = new SharedPreferenceUser();
        ArrayList<UserTokenDTO> placeList = sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS);
        int sMagacin = -21;
        // Only the first saved token's user places are searched, so the saved list must not be
        // empty.
        for (int i = 0; i < placeList.get(0).getUser().getUserPlace().size(); i++){
            if (sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getUserPlace().get(i).getId() == sMesta){
                sMagacin = sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getUserPlace().get(i).getDefaultWarehouse();
            }
        }
        return sMagacin;
    }



    /**
     * Adds up the user-entered quantities, not the quantity field, of lines whose product type
     * short name is G; lines with 1.5 and 2 give 3.5, and the send check then asks for 0.5 more.
     */
    public float countFinishedProducts(List<ProductPricelistDTO> productPricelistDTOS){
        float result = 0;
        for (int i =0; i< productPricelistDTOS.size(); i++){
            if ( "G".equals(productPricelistDTOS.get(i).getProduct().getProductType().getShortName())){
                result += productPricelistDTOS.get(i).getUserEnteredQuantity();
            }
        }
        return result;
    }

    /**
     * Sets all three dates on element 0 only, so the list must hold at least one header.
     */
    public void SetDateOnList(List<PreInvoiceDTO> preInvoiceDTOS, java.sql.Date date){
        preInvoiceDTOS.get(0).setDate(date);
        preInvoiceDTOS.get(0).setShippingDate(date);
        preInvoiceDTOS.get(0).setChangeDate(date);
    }

    /**
     * Parses today's date in yyyyMMdd form, which gives midnight in the default time zone, then
     * adds whole days as milliseconds; an offset of 1 yields the next day at midnight.
     */
    private java.sql.Date TodayDatePlusOneDay(){
        String dt = rentario.buscomputers.com.minipani.Date.getTodayDateTime("yyyyMMdd");
        DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        java.util.Date date = null;
        try {
            date = sdf.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // checkWeekend() gives the number of days to add
        long offset =rentario.buscomputers.com.minipani.Date.checkWeekend()*(60*60*24*1000);
        return new Date(date.getTime()+offset);
    }

}
