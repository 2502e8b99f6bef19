/*
 * Lists priced products in a single-column grid and adds the entered quantities to the cart kept
 * in shared preferences. onCreateView builds the adapter over an empty or earlier list, then a
 * LagerAsync task fills it with products for the type argument. When the delivery place code is
 * -21, a dialog must be accepted before loading, and declining it finishes the activity. Adding an
 * item creates the invoice header on first use through add_head. It then either merges the item
 * into an existing cart line with the same product id or appends a new line, and updates the cart
 * count shown by MainActivity. The filter methods forward search text and categories to the
 * adapter.
 */
package rentario.buscomputers.com.minipani.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.R;
import rentario.buscomputers.com.minipani.adapter.LagerAdapter;
import rentario.buscomputers.com.minipani.adapter.getAsyncs;
import rentario.buscomputers.com.minipani.async.LagerAsync;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistRequestDTO;
import rentario.buscomputers.com.minipani.dto.auth.UserTokenDTO;
import rentario.buscomputers.com.minipani.interfaces.OnTapListener2;
import rentario.buscomputers.com.minipani.interfaces.OnTapListenerButton;
import rentario.buscomputers.com.minipani.items.KomitentItems;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreference;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceHead;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceUser;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LagerFV extends Fragment {

    private static final String ARG_PARAM1 = "sifra_mesta_key";
    private static final String ARG_PARAM2 = "type_key";
    /**
     * The value -21 turns adding to the cart into a notice, and puts a dialog before product
     * loading.
     */
    private int sifra_mesta;
    private String type;
    ArrayList<ProductPricelistDTO> alKorpa;
    ArrayList<KomitentItems> alKomitent;
    private List<ProductPricelistDTO> alLager;
    LagerAdapter lagerAdapter;
    getAsyncs asyncs;
    private RecyclerView recyclerView;
    TextView noData;
    SharedPreference sharedPreference;
    SharedPreferenceHead sharedPreferenceHead;


    public LagerFV() {
        // Required empty public constructor
    }

    public static LagerFV newInstance(int param1, String param2) {
        LagerFV fragment = new LagerFV();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sifra_mesta = getArguments().getInt(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
        }

        sharedPreference=new SharedPreference();
        sharedPreferenceHead=new SharedPreferenceHead();
        asyncs=new getAsyncs(getActivity());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView= inflater.inflate(R.layout.fragment_lager_fv, container, false);

        alKomitent=new ArrayList<>();
        alKorpa=new ArrayList<>();

        updateList(null);
        recyclerView = rootView.findViewById(R.id.lager_rv);
        noData=rootView.findViewById(R.id.txt_data);

        // alLager is null on first creation, so the adapter starts empty. Once a task has
        // completed, alLager holds its result and a recreated view reuses it.
        if(alLager==null){ alLager=new ArrayList<ProductPricelistDTO>(); }

        // Span count 1 gives a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(MainActivity.MainActivityINS, 1);
        this.lagerAdapter= new LagerAdapter(alLager,getActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(lagerAdapter);
        // If loadFavorites returns null, size() throws NullPointerException. The exception is
        // logged and the count is left as it was.
        try {
            ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(sharedPreference.loadFavorites(getActivity()).size());
        }
        catch (NullPointerException e){
            Log.d("onIncrementBucketCount"," : "+e.toString());
        }

        lagerAdapter.setOnTapListener2(new OnTapListener2() {
            @Override
            public void onTapName(int position) {
            }

            @Override
            public void onTapView(int position) {
            }
        });

        lagerAdapter.setOnTapButton(new OnTapListenerButton() {
            @Override
            public void onTapButton(int position, float num, EditText quantity, ProductPricelistDTO productPricelistDTO) {

                final ProductPricelistDTO item_product=productPricelistDTO;
                // num is the entered amount. Zero shows a snackbar and saves nothing, but the
                // quantity field is still cleared below.
                if(num==0){
                    Snackbar.make(rootView,"Morate uneti količinu da bi ste dodali artikal u korpu.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                else{
                    // With place code -21 nothing is saved. The snackbar's info action opens a
                    // dialog that repeats its text.
                    if(sifra_mesta==-21){
                        Snackbar.make(rootView,"Da bi ste pravili predračun obavezno morate odabrati mesto isporuke ako vam aplikacija posle logovanja nije ponudila mesta za isporuku obratite se administratoru.", Snackbar.LENGTH_LONG)
                                .setAction("info", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Obaveštenje")
                                                .setCancelable(true)
                                                .setMessage(
                                                        "Da bi ste pravili predračun obavezno morate odabrati mesto isporuke \n" +
                                                                "ako vam aplikacija posle logovanja nije ponudila mesta za isporuku \n" +
                                                                "obratite se administratoru."
                                                )
                                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    }
                                })
                                .show();
                    }else{

                        // A header is added only when the stored header list is null or empty, so
                        // the cart keeps a single header. If add_head throws ParseException, the
                        // trace is printed and the item is still added without a header.
                        if(sharedPreferenceHead.loadFavorites(getActivity())==null){
                            try {
                                sharedPreferenceHead.addFavorite(getActivity(), add_head());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }             //ako taj header nije ucitan onda ga pravim
                        }
                        else if(sharedPreferenceHead.loadFavorites(getActivity()).size()==0){
                            try {
                                sharedPreferenceHead.addFavorite(getActivity(), add_head());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }


                        ArrayList<ProductPricelistDTO> list= new ArrayList<ProductPricelistDTO>();
                        // The stored list is passed straight in, and findSameObject returns -1 for
                        // null, so an empty cart goes to the append branch.
                        int k = findSameObject(item_product.getProduct().getId().intValue(), sharedPreference.loadFavorites(getActivity()));

                        if(k>=0) {
                            //ovde se ucitava korpa iz sharedprefs
                            //sto znaci da moram i ovde da proverim da li je normalizovana kolicina

                            list=sharedPreference.loadFavorites(getActivity());
                            // A stored user-entered quantity with a fractional part blocks
                            // merging. Example: stored 0.5 gives 0.5 % 1 = 0.5, so a toast is
                            // shown and the cart is left unchanged, while stored 2 gives 0 and the
                            // merge proceeds. Only the stored line is checked, not the amount
                            // being added.
                            if(list.get(k).getUserEnteredQuantity()%1!=0){
                                Toast toast= Toast.makeText(MainActivity.MainActivityINS, "Moguće je poručiti samo 0.5 ili ceo paket 1 , 2 , 3 ... Nije moguće poručiti 1.5 , 2,5 ... \n Obrišite polovinu pakovanja izabranog artikla iz korpe i poručite celo pakovanje.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }else{
                                // Both quantities of the stored line are increased by the new
                                // item's values and written back at the same index k. Example:
                                // stored quantity 2 plus 3 gives 5.
                                list.get(k).setQuantity(list.get(k).getQuantity()+item_product.getQuantity());
                                list.get(k).setUserEnteredQuantity(list.get(k).getUserEnteredQuantity()+item_product.getUserEnteredQuantity());
                                sharedPreference.changeFavorite(getActivity(),list.get(k), k);
                            }
                            // If this item is already in the list
                        }else{
                            // A product with no matching id is appended as a new cart line.
                            sharedPreference.addFavorite(getActivity(), item_product);
                        }
                        ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(sharedPreference.loadFavorites(getActivity()).size());

                    }
                }
                // Runs on every branch, including zero and -21, so the input is always emptied
                // after a tap.
                if (quantity != null)
                    quantity.setText("");

                // Hide the keyboard if a view has focus
                View view = MainActivity.MainActivityINS.getCurrentFocus();
                // The keyboard is hidden only when some view in MainActivity has focus.
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) MainActivity.MainActivityINS.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        // Loading is skipped only when type is KEY_STOCK and alLager already has items kept from
        // an earlier view. Any other type reloads each time the view is created.
        if(alLager==null || alLager.size()==0 || !ProductPricelistRequestDTO.KEY_STOCK.equals(type)) {
            if(sifra_mesta==-21) {
                // Prihvatam starts the same load as the other branch, and Odustani finishes
                // MainActivity.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Obaveštenje")
                        .setMessage(
                                "Da bi ste pravili predračun obavezno morate odabrati mesto isporuke \n" +
                                        "ako vam aplikacija posle logovanja nije ponudila mesta za isporuku \n" +
                                        " obratite se administratoru."
                        )
                        .setPositiveButton("Prihvatam", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                    // The result replaces the adapter's list and alLager, so a
                                    // recreated view can reuse it.
                                    new LagerAsync(getActivity(),1,new AsyncTaskCompleteListener<List<ProductPricelistDTO>>() {
                                        @Override
                                        public void onTaskComplete(List<ProductPricelistDTO> result) {
                                            lagerAdapter.updateList(result);
                                            alLager = result;
                                        }
                                    }).execute(type);
                            }
                        })
                        .setNegativeButton("Odustani", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.MainActivityINS.finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }else{
                new LagerAsync(getActivity(),1,new AsyncTaskCompleteListener<List<ProductPricelistDTO>>() {
                    @Override
                    public void onTaskComplete(List<ProductPricelistDTO> result) {
                        lagerAdapter.updateList(result);
                        alLager = result;
                        // The no-data text is only ever made visible, and only in this branch.
                        if(result.size()<=0)
                            noData.setVisibility(View.VISIBLE);
                    }
                }).execute(type);
            }
        }
        return rootView;
    }

    /**
     * A null argument keeps the current alKomitent.
     */
    public void updateList(ArrayList<KomitentItems> list){
        if(list!=null){alKomitent=list;}
    }

    /**
     * These three methods use lagerAdapter, which exists only after onCreateView has run.
     */
    public void filterAdapter(String filter){
        this.lagerAdapter.getFilter().filter(filter);
    }

    public void filterCategory(int categoryId){
        this.lagerAdapter.filterCategory(categoryId);
    }

    public void clearCategory(){
        this.lagerAdapter.clearFilter();
    }

    /**
     * Reads the first stored user token and scans its user places. If a place's id equals
     * sifra_mesta, that place's default warehouse becomes the warehouse id. The last match wins,
     * and with no match the warehouse stays -21. The method expects at least one stored token. The
     * other fields are fixed values, apart from the user id and currency id, which come from the
     * same user.
     */
    private PreInvoiceDTO add_head() throws ParseException {
        PreInvoiceDTO head=new PreInvoiceDTO();

        int mesto=-21;
        SharedPreferenceUser spUser=new SharedPreferenceUser();
        ArrayList<UserTokenDTO> listUserToken=spUser.loadFavorites(MainActivity.MainActivityINS);
        for(int i=0;i<listUserToken.get(0).getUser().getUserPlace().size();i++){
            if(listUserToken.get(0).getUser().getUserPlace().get(i).getId().longValue()==sifra_mesta){
                mesto=listUserToken.get(0).getUser().getUserPlace().get(i).getDefaultWarehouse();
            }
        }
        head.setCurrentAccount("000-0000000000000-00");
        head.setUserId(spUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId());
        head.setCurrencyId(spUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getPricelistId());
        head.setDocumentId(1);
        head.setWarehouseId(mesto);
        head.setWorkerId(1);
        head.setExchangeRate(1f);
        head.setFinished(0);
        head.setStatus(0);

        head.setDeliveryPlaceId(sifra_mesta);
        return head;
    }

    /**
     * Compares each product id, as a long, with id and returns the last matching index, or -1 when
     * there is no match or the list is null. Example: ids [5, 7, 5] searched for 5 give 2.
     */
    public static int findSameObject(int id, List<ProductPricelistDTO> list) {

        if(list==null)
            return -1;
        int exist = -1;
        for (int i = 0; i < list.size(); i++) {
            ProductPricelistDTO currentItem = list.get(i);
            if ((currentItem.getProduct().getId().longValue()==id))
                exist = i;
        }
        return exist;
    }

}
