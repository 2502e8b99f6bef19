/*
 * Lays out an order preview as a header row, one row per order item, and a footer row with a back
 * button. getItemViewType decides the row type by position: position 0 is the header and position
 * size+1 the footer, so item rows are offset by one against the list. Tapping an item's name
 * reports the adapter position to OnTapListener2, and the back button pops the activity's fragment
 * back stack.
 */
package rentario.buscomputers.com.minipani.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rentario.buscomputers.com.minipani.R;
import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;
import rentario.buscomputers.com.minipani.interfaces.OnTapListener2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PreInvoiceItemDTO> generics;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;    // IF the view under inflation and population is header or Item
    private static final int TYPE_FOOTER = 2;
    private OnTapListener2 onTapListener2;
    Activity activity;

    double ukupno, pdv;

    Context context;

    public PreviewAdapter(Context context, List<PreInvoiceItemDTO> list)
    {

        this.context = context;
        generics = list;

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity)context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



        ukupno = 0;
        pdv = 0;
        //Inflating Layout
        if (viewType == TYPE_HEADER) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.rv_preview_head, parent, false);
            return new HeaderViewHolder(view); //Creating ViewHolder and passing the object of type view
        }
        else if (viewType == TYPE_FOOTER) {

            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.rv_preview_foot, parent, false);

            return new FooterViewHolder(view); 	//Creating ViewHolder and passing the object of type view
        }
        else if (viewType == TYPE_ITEM) {

            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.rv_preview_items, parent, false);

            return new GenericViewHolder(view); //Creating ViewHolder and passing the object of type view

        }
        // getItemViewType yields only the three known types, so this is not reached.
        return null;

    }

    private PreInvoiceItemDTO getItem(int position) {
        return generics.get(position);
    }
    private int getSize() {
        return generics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // this method is called for each item in the collection, so on every call here we set data
        // for each view
        // Header row
        if (holder instanceof HeaderViewHolder) {

            final HeaderViewHolder vh = (HeaderViewHolder) holder;

        }
        // Footer row
        else if (holder instanceof FooterViewHolder) {

            FooterViewHolder vh = (FooterViewHolder) holder;
            vh.BackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Goes back by popping the back stack of the activity's platform
                    // FragmentManager.
                    activity.getFragmentManager().popBackStack();

                }
            });




        }
        // Item row
        else if (holder instanceof GenericViewHolder) {
            // Position 0 is the header, so list index is one less; with 3 items, positions 1 to 3
            // map to indices 0 to 2.
            final PreInvoiceItemDTO g = getItem(position-1);
            GenericViewHolder vh = (GenericViewHolder) holder;


            String txt = g.getProduct().getName();
            // Names longer than 27 characters are cut to their first 27.
            if (txt.length() > 27)
            {
                txt = txt.substring(0, 27);
            }


            vh.txtName.setText(txt);
            // The quantity is shown with two decimals and followed by the product's unit name.
            vh.txtStoc.setText(String.format("%.2f", g.getQuantity()) + " " + g.getProduct().getUnit().getName());

            vh.txtPrice.setText(String.format("%.2f", g.getPrice()) + " rsd");



            vh.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onTapListener2 != null) {
                        // The adapter position is passed, not the list index, so a listener
                        // indexing the list must subtract the header row.
                        onTapListener2.onTapName(position);
                    }

                    notifyDataSetChanged();

                }
            });


        }




    }
    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;

    }
    private boolean isPositionFooter(int position) {
        // With n items the footer sits at position n+1, the last of the n+2 rows.
        return position == generics.size()+1;
    }
    @Override
    public int getItemCount() {
        // Add extra view to show the header and footer rows
        return generics.size() + 2;
    }
    /**
     * A null list is replaced by an empty one, which still yields the header and footer rows.
     */
    public void updateList(List<PreInvoiceItemDTO> lista) {

        ukupno = 0;
        pdv = 0;

        if (lista == null) {
            generics = new ArrayList<>();
        } else {
            generics = lista;
        }
        notifyDataSetChanged();
    }

    public void setOnTapListener2(OnTapListener2 onTapListener2) {

        this.onTapListener2 = onTapListener2;
    }

    class GenericViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtPrice, txtStoc;


        public GenericViewHolder(View view) {
            super(view);

            txtName = view.findViewById(R.id.txtBucketName);
            txtPrice = view.findViewById(R.id.txtBucketPrice);
            txtStoc = view.findViewById(R.id.txtBucketStock);

        }
    } public static float round(float value, int places) {

        BigDecimal bd = new BigDecimal(Float.toString(value));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }


    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

       TextView fromDate, toDate;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            fromDate = itemView.findViewById(R.id.textView6);
            toDate = itemView.findViewById(R.id.textView4);
        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {

        Button BackBtn;

        public FooterViewHolder(View itemView) {
            super(itemView);
            BackBtn = itemView.findViewById(R.id.btnBack);
        }
    }
}
