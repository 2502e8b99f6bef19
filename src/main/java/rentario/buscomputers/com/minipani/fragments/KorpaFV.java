/*
 * Shows the cart stored in shared preferences as a swipe-to-refresh list and lets the user remove
 * a line after a confirmation dialog. onCreate reads the delivery place code and a second string
 * from the arguments and creates the two preference helpers. onCreateView loads the cart lines and
 * the header list, sums a total and a tax amount, and hands the lists and sums to the adapter. A
 * left-to-right fling on the list pops the back stack. Deleting and refreshing reload the cart
 * from preferences and push it into the adapter through updateList.
 */
package rentario.buscomputers.com.minipani.fragments;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.R;
import rentario.buscomputers.com.minipani.adapter.KorpaAdapter;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.interfaces.OnTapListener2;
import rentario.buscomputers.com.minipani.interfaces.OnTapListenerButton;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreference;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceHead;

import java.util.ArrayList;

public class KorpaFV extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private static final String ARG_PARAM1 = "sifra_mesta_key";
    private static final String ARG_PARAM2 = "param2";

    int sifraMesta;
    String mParam2;

    private double ukupno;
    private double pdv;
    KorpaAdapter korpaAdapter;
    SharedPreference sharedPreference;
    SharedPreferenceHead sharedPreferenceHead;
    RecyclerView recyclerView;
    ArrayList<ProductPricelistDTO> alKorpa;    //lista za korpu iz shared preferences
    ArrayList<PreInvoiceDTO> alHead;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The listener reacts only to flings: vertical drift over 250 px drops the gesture, and a
     * horizontal travel over 140 px at a horizontal speed over 200 picks a direction. Only the
     * left-to-right case does anything.
     */
    final GestureDetector gesture = new GestureDetector(getActivity(),
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true makes onTouchEvent report the down event as consumed, and
                    // that result is what the list's touch listener returns.
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    try {
                        // Example: e1.y = 100 and e2.y = 400 differ by 300, which is over 250, so
                        // the fling is ignored and nothing is popped.
                        if (Math.abs(e1.getY() - e2.getY()) > 250)
                            return false;

                        // right to left swipe: no action
                        if(e1.getX() - e2.getX() > 140 && Math.abs(velocityX) > 200) {
                        }
                        // left to right swipe closes the cart
                        else if (e2.getX() - e1.getX() > 140 && Math.abs(velocityX) > 200) {
                            // Example: e1.x = 50, e2.x = 300 and velocityX = 800 give 250 > 140
                            // and 800 > 200, so the cart fragment leaves the back stack.
                            KorpaFV.this.getFragmentManager().popBackStack();
                        }

                    } catch (Exception e) {
                        // nothing
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });

    public KorpaFV() {
        // Required empty public constructor
    }

    /**
     * param1 is stored under sifra_mesta_key and read back into sifraMesta in onCreate.
     */
    public static KorpaFV newInstance(int param1, String param2) {
        KorpaFV fragment = new KorpaFV();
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
            // Without arguments sifraMesta stays 0 and mParam2 stays null.
            sifraMesta = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        sharedPreference=new SharedPreference();
        sharedPreferenceHead=new SharedPreferenceHead();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_korpa_fv, container, false);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView=view.findViewById(R.id.lager_rv);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Either load may return null, and both lists are replaced by empty lists below so the
        // adapter never receives null.
        alKorpa=sharedPreference.loadFavorites(getActivity());
        alHead=sharedPreferenceHead.loadFavorites(getActivity());

        // Totals are summed afresh on each view creation from the stored cart. Later deletes and
        // refreshes reload the list but pass no new totals to the adapter.
        ukupno = 0;
        pdv = 0;
        if(alKorpa==null){ alKorpa=new ArrayList<ProductPricelistDTO>(); }
        else{
            for(int i=0;i<alKorpa.size();i++){
                ukupno=ukupno+(alKorpa.get(i).getPrice()*alKorpa.get(i).getQuantity());
                // pdv adds price*(rate/100+1) - price per unit, times quantity, computed with
                // float values. Example: price 100, rate 20, quantity 2 gives ukupno 200 and pdv
                // (120-100)*2 = 40.
                pdv=pdv+((alKorpa.get(i).getPrice().floatValue()*(alKorpa.get(i).getProduct().getTax().getRate1().floatValue()/100.0+1.0))-alKorpa.get(i).getPrice().floatValue())*alKorpa.get(i).getQuantity().floatValue();
            }
        }
        if(alHead==null){ alHead=new ArrayList<PreInvoiceDTO>(); }

        // The adapter gets the list objects themselves together with the two sums computed above.
        this.korpaAdapter= new KorpaAdapter(getActivity(),this.alKorpa,this.alHead,this.sifraMesta,pdv,ukupno);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(korpaAdapter);

        // Every touch on the list is passed to the fling detector, and its return value decides
        // whether the touch counts as consumed.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });

        korpaAdapter.setOnTapButton(new OnTapListenerButton() {
            @Override
            public void onTapButton(int position, float num, EditText quantity, ProductPricelistDTO productPricelistDTO) {
                //ovaj interfejs ne koristim
            }
        });

        korpaAdapter.setOnTapListener2(new OnTapListener2() {
            @Override
            public void onTapName(final int position) {
                // The adapter position is one ahead of the cart index, so position 1 addresses
                // alKorpa index 0.
                String niz = alKorpa.get(position-1).getProduct().getName();
                // With setCancelable(false) the dialog can be closed only through DA or NE.
                new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setTitle("Sigurno želiš da obrišeš "+niz+"?").setPositiveButton("   DA   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The line is removed from storage and the cart is reloaded from there, so
                        // the adapter and the bucket count reflect what was saved rather than a
                        // local edit.
                        sharedPreference.removeFavorite(getActivity(), alKorpa.get(position-1),position - 1);
                        alKorpa = sharedPreference.loadFavorites(getActivity());
                        if(alKorpa==null){ alKorpa=new ArrayList<ProductPricelistDTO>(); }
                        if(alHead==null){ alHead=new ArrayList<PreInvoiceDTO>(); }
                        korpaAdapter.updateList(alKorpa, alHead);
                        ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(alKorpa.size());
                        dialog.dismiss();
                    }
                }).setNegativeButton("   NE   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NE changes nothing in storage but still reloads the cart and refreshes
                        // the adapter.
                        alKorpa = sharedPreference.loadFavorites(getActivity());
                        if(alKorpa==null){ alKorpa=new ArrayList<ProductPricelistDTO>(); }
                        if(alHead==null){ alHead=new ArrayList<PreInvoiceDTO>(); }
                        korpaAdapter.updateList(alKorpa, alHead);
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

            @Override
            public void onTapView(int position) {
            }
        });

        return view;
    }

    @Override
    public void onRefresh() {
        // Only the cart is reloaded here; alHead is kept as it was, or set to an empty list if it
        // is null.
        alKorpa = sharedPreference.loadFavorites(getActivity());
        if(alKorpa==null){ alKorpa=new ArrayList<ProductPricelistDTO>(); }
        if(alHead==null){ alHead=new ArrayList<PreInvoiceDTO>(); }
        korpaAdapter.updateList(alKorpa, alHead);
        // Stops the refresh spinner once the adapter has the new list.
        swipeRefreshLayout.setRefreshing(false);
    }


}
