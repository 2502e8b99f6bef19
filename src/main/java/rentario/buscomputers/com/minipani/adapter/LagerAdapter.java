/*
 * Shows one price-list row per product with name, price, minimum quantity and a per-unit amount,
 * plus an entry field and add button for ordering a quantity. The list in view (alLager) can be
 * narrowed by a name filter or a category while filterList keeps the full set, so clearing a
 * filter restores every row. On add, the entered value is divided by the product's unit rate and
 * handed to the OnTapListenerButton callback, then the item's quantity is reset. A TextWatcher per
 * bound row limits which characters can be typed while the product has a minimum below 1 and
 * clears entries under that minimum.
 */
package rentario.buscomputers.com.minipani.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.R;
import rentario.buscomputers.com.minipani.Tool;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.fragments.LagerFV;
import rentario.buscomputers.com.minipani.interfaces.OnTapListener2;
import rentario.buscomputers.com.minipani.interfaces.OnTapListenerButton;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class LagerAdapter extends RecyclerView.Adapter<LagerAdapter.ViewHolder> implements Filterable {

    /**
     * alLager is what the RecyclerView shows and may be a filtered subset; filterList is the full
     * list that every filter starts from.
     */
    private List<ProductPricelistDTO> alLager, filterList;
    private Activity activity;
    private OnTapListener2 onTapListener2;
    private OnTapListenerButton onTapButton;
    SharedPreference sharedPreference;

    public LagerAdapter(List<ProductPricelistDTO> alLager, Activity activity) {

        this.alLager = alLager;
        this.filterList = alLager;
        this.activity = activity;

        sharedPreference = new SharedPreference();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // create a new view
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rv_product, viewGroup, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final ProductPricelistDTO item = alLager.get(position);

        // The minimum label is shown only for a positive minimum; INVISIBLE rather than GONE keeps
        // the row layout stable between products with and without one.
        Float min = alLager.get(position).getProduct().getMinDeliveredQuantity();

        if(min != null && min > 0.00f){
            viewHolder.min.setVisibility(View.VISIBLE);
            viewHolder.min.setText("Min: " + min);
        }else{
            viewHolder.min.setVisibility(View.INVISIBLE);
            viewHolder.min.setText("");
        }

        String txt = item.getProduct().getName();
        // Names longer than 81 characters are cut to their first 81.
        if (txt.length() > 81) {

            txt = txt.substring(0, 81);
        }

        viewHolder.name.setText(txt);

        viewHolder.price.setText(String.format("%.2f", item.getPrice()) + " rsd");

        // If the product has no unit, the NullPointerException is caught and " n/d" is shown
        // instead.
        String unitName = " n/d";
        try{

            unitName = item.getProduct().getUnit().getName();

        } catch (NullPointerException e) {

        }

        // A missing unit rate counts as 1, so the row shows 1.00.
        Float rate;
        try{
            rate = item.getProduct().getUnitRate().getRate();
        }catch (NullPointerException e){
            rate = 1.00f;
        }

        // The stock label shows the reciprocal of the rate; for example a rate of 0.25 displays
        // "4.00" followed by the unit name.
        viewHolder.stock.setText(String.format("%.2f", 1f/rate) + " " + unitName);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onTapListener2 != null) {

                    onTapListener2.onTapView(position);
                }

                // Rebinds every row, so each row's listeners and watcher are created again.
                notifyDataSetChanged();

            }
        });


        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float value = 0;

                if(!"".equals(viewHolder.stock_add.getText().toString())) {

                    value = Float.valueOf(viewHolder.stock_add.getText().toString());
                }

                // With a fractional minimum the field checks the entry only once it is as long as
                // the minimum's text, so a shorter entry below it is refused here.
                Float min = item.getProduct().getMinDeliveredQuantity();
                if (min != null && min < 1.0f && value > 0.0f && min > value) {
                    Toast toast = Toast.makeText(MainActivity.MainActivityINS, "Vrednost ne može biti manja od " + min, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    viewHolder.stock_add.setText("");
                    return;
                }

                // Same default as in the stock label: a missing rate leaves 1, so the value is
                // used unchanged.
                float rate = 1.00f;
                try{
                    rate = item.getProduct().getUnitRate().getRate();
                }catch (NullPointerException e){

                }

                // The raw entry is kept as typed, while quantity gets the converted amount; for
                // example 2 entered with a rate of 0.5 becomes a quantity of 4.
                item.setUserEnteredQuantity(value);

                value = value/rate;

                item.setQuantity(value);

                if(onTapButton != null){

                    onTapButton.onTapButton(position, value, viewHolder.stock_add, item);
                }

                // The quantity is reset only after the callback has read it, so the item does not
                // keep the ordered amount for the next press.
                item.setQuantity(0f);

                notifyDataSetChanged();

            }
        });


        // A reused row drops the watcher of the product it showed before.
        viewHolder.stock_add.removeTextChangedListener(viewHolder.watcher);
        viewHolder.watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Float min = alLager.get(position).getProduct().getMinDeliveredQuantity();

                // Plain digits are allowed when there is no minimum, the minimum is 1 or more, or
                // findSameObject returns anything but -1 for this product id in the favorites
                // loaded from SharedPreference.
                if (min == null || min >= 1.0f || LagerFV.findSameObject(alLager.get(position).getProduct().getId().intValue(), sharedPreference.loadFavorites(activity)) != -1) {

                    viewHolder.stock_add.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

                } else {

                    String sMinString = min.toString();

                    // The restriction starts only once the entry is "0" or "0.", the prefix of a
                    // minimum below 1.
                    if((s.length() == 1 && ("0").equals(s.toString())) || ("0.").equals(s.toString())) {

                        if ("0.".equals(s.toString())) {

                            // After "0." only characters from the minimum's text past its "0." are
                            // accepted; for min 0.25 that is "2" and "5".
                            viewHolder.stock_add.setKeyListener(DigitsKeyListener.getInstance(sMinString.substring(2, sMinString.length())));

                        } else {

                            // After a single "0" the accepted characters start at the decimal
                            // point; for min 0.25 they are ".", "2" and "5".
                            viewHolder.stock_add.setKeyListener(DigitsKeyListener.getInstance(sMinString.substring(1, sMinString.length())));
                        }

                        // The maximum length becomes the length of the minimum's text, 4 for
                        // "0.25", so no longer fraction can be typed.
                        int length = sMinString.length();
                        Tool.setEditTextMaxLength(viewHolder.stock_add, length);

                    } else {

                        // Any other entry gets digits only, with no decimal point.
                        viewHolder.stock_add.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {

                Float min = alLager.get(position).getProduct().getMinDeliveredQuantity();

                // The check runs only once the entry is exactly as long as the minimum's text;
                // with min 0.25, "0.22" is cleared while "0.2" is not checked here.
                if( min != null && String.valueOf(min).length() == s.toString().length() && !"".equals(s.toString()) && min > 0.0f && Float.valueOf(s.toString()) > 0.0f && min > Float.valueOf(s.toString())){

                    Toast toast= Toast.makeText(MainActivity.MainActivityINS, "Vrednost ne može biti manja od " + alLager.get(position).getProduct().getMinDeliveredQuantity().toString(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    viewHolder.stock_add.setText("");
                }

            }
        };
        viewHolder.stock_add.addTextChangedListener(viewHolder.watcher);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (alLager != null) ? alLager.size() : 0;
    }

    public void updateList(List<ProductPricelistDTO> lista) {

        // A null list becomes two empty lists; otherwise both fields point at the same list, so no
        // filter is active afterwards.
        if (lista == null) {

            alLager = new ArrayList<>();
            filterList = new ArrayList<>();

        } else {

            alLager = lista;
            filterList = lista;
        }

        notifyDataSetChanged();
    }

    public void clearList() {

        // The list is emptied in place; when alLager and filterList are still the same object, as
        // after the constructor or updateList, the full list is emptied too.
        if(alLager != null){

            alLager.clear();
            notifyDataSetChanged();

        }
    }

    public void remove() {

        // remove from the end so that no element is skipped
        for (int i = alLager.size() - 1; i >= 0; i--) {

            alLager.remove(i);
            // Each removal is reported on its own so the RecyclerView can animate every row out.
            notifyItemRemoved(i);

        }
    }

    public void setOnTapListener2(OnTapListener2 onTapListener2) {

        this.onTapListener2 = onTapListener2;
    }

    public void setOnTapButton(OnTapListenerButton onTapButton) {

        this.onTapButton = onTapButton;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, price, stock, min;
        private Button add;
        private EditText stock_add;
        /**
         * Holds the watcher attached in the last bind so the next bind of this holder can detach
         * it.
         */
        private TextWatcher watcher;


        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.txtName);
            price = view.findViewById(R.id.txtPrice);
            stock = view.findViewById(R.id.txtStock);

            add = view.findViewById(R.id.btnAdd);
            stock_add = view.findViewById(R.id.edtStoc_Add);

            min = view.findViewById(R.id.txtMin);
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();

                List<ProductPricelistDTO> fList = new ArrayList<>();

                // An empty or null query restores the full list.
                if (charSequence == null || charSequence.length() == 0) {

                    results.values = filterList;

                } else {

                    for (ProductPricelistDTO item : filterList) {

                        // Each product name is lowercased and must contain the query text as
                        // given.
                        if (item.getProduct().getName().toLowerCase().contains(charSequence.toString()))
                            fList.add(item);
                    }

                    results.values = fList;

                }

                return results;
            }

            // Display searched result in recyclerview
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The published result replaces only the shown list; filterList stays whole for
                // the next query.
                alLager = (List<ProductPricelistDTO>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    public void filterCategory(int category) {

        List<ProductPricelistDTO> filterList = new ArrayList<>();

        // Categories are matched against the full list, so a second category filter replaces the
        // first instead of narrowing it.
        for (int i = 0; i < this.filterList.size(); i++) {

            if (this.filterList.get(i).getProduct().getCategory().getId() == category) {

                filterList.add(this.filterList.get(i));
            }
        }
        alLager = filterList;
        notifyDataSetChanged();

    }

    public void clearFilter(){

        // Points the shown list back at the full list, undoing both name and category filters.
        alLager = filterList;
        notifyDataSetChanged();
    }
}
