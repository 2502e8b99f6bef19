/*
 * Lists pre-invoices in a RecyclerView with a header row and a footer row around them, so adapter
 * position 0 is the header, positions 1 to n show list entries 0 to n-1, and n+1 is the footer.
 * The header lets the user pick a start date and an end date. Both picks are kept in adapter
 * fields, and the preview button hands them to PreviewAsyncH, whose JSON reply goes to
 * MainActivity.startPreview. Tapping an invoice name writes that invoice's items as JSON for
 * MainActivity.startPreviewItem and then tells the optional OnTapListener2. updateList swaps the
 * backing list and redraws every row.
 */
package rentario.buscomputers.com.minipani.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.R;
import rentario.buscomputers.com.minipani.async.PreviewAsyncH;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.interfaces.OnTapListener2;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteListenerNew;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PreviewAdapterH extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    Context context;
    /**
     * Backing list, replaced rather than copied by updateList. It is read at adapter position
     * minus one because of the header row.
     */
    List<PreInvoiceDTO> genericHead;
    /**
     * Same object as context, cast once in the constructor; used to read the finished-status
     * colour.
     */
    Activity activity;
    private OnTapListener2 onTapListener2;

    /**
     * Chosen start and end dates as year, month and day digits run together, with month and day
     * zero-padded; empty means not yet chosen, and both are reset to empty after a preview
     * finishes. They live on the adapter, not on the holder, so they outlast a rebinding of the
     * header.
     */
    private String dateFrom = "";
    private String dateTo = "";
    /**
     * The last date dialog opened by either header field; the preview button dismisses it if one
     * was opened.
     */
    DatePickerDialog datePickerDialog;


    /**
     * context must be an Activity, since it is cast to one here; the list is kept by reference.
     */
    public PreviewAdapterH(Context context, List<PreInvoiceDTO> genericHead) {

        this.context = context;
        this.genericHead = genericHead;
        this.activity = (Activity) context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout and holder; onBindViewHolder tells them apart by
        // holder class, not by view type.
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_preview_head_h, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_preview_foot_h, parent, false);
            return new FooterViewHolder(headerView);
        }
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_preview_items_h, parent, false);
            return new GenericViewHolder(v);
        }
        // Only for a view type other than the three constants, which getItemViewType never
        // returns.
        return null;
    }

    /**
     * Indexes the backing list directly, so callers must first subtract the header offset.
     */
    private PreInvoiceDTO getItem(int position) {
        return genericHead.get(position);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private int getSize() {
        return genericHead.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PreviewAdapterH.HeaderViewHolder) {

            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.dateFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens on today's date. DatePicker months are zero-based, so month
                    // + 1 below gives the calendar month.
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String monthString = String.valueOf(month + 1);
                            String dayString = String.valueOf(dayOfMonth);

                            // Month and day are padded to two digits each, so month index 2 and
                            // day 5 become "03" and "05".
                            if (monthString.length() == 1) {
                                monthString = "0" + monthString;
                            }
                            if (dayString.length() == 1) {
                                dayString = "0" + dayString;
                            }
                            // The label shows day.month.year, while the field keeps year, month
                            // and day run together for the request.
                            headerHolder.dateFrom.setText(dayString + "." + monthString + "." + year);
                            dateFrom = year + monthString + dayString;
                        }
                    }, year, month, day);
                    datePickerDialog.show();

                }
            });
            // Works like the start-date picker but writes to the end-date label and field.
            headerHolder.dateTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String monthString = String.valueOf(month + 1);
                            String dayString = String.valueOf(dayOfMonth);

                            if (monthString.length() == 1) {
                                monthString = "0" + monthString;
                            }
                            if (dayString.length() == 1) {
                                dayString = "0" + dayString;
                            }
                            headerHolder.dateTo.setText(dayString + "." + monthString + "." + year);
                            dateTo = year + monthString + dayString;
                        }
                    }, year, month, day);
                    datePickerDialog.show();

                }
            });
            headerHolder.btnPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes any picker dialog still on screen before the request starts.
                    if (datePickerDialog != null) {
                        datePickerDialog.dismiss();
                    }
                    // Both ends of the period are required; without them no request is sent and a
                    // toast asks the user to choose a period.
                    if ("".equals(dateFrom) || "".equals(dateTo)) {
                        Toast toast = Toast.makeText(context, "Morate izabrati period za koji zelite da izvrsite pregled.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // The callback passes the raw JSON string, not the parsed list, to
                    // MainActivity and then clears both dates, so the next preview needs fresh
                    // picks; the header labels keep showing the old dates.
                    PreviewAsyncH previewAsyncH = new PreviewAsyncH((Activity) context, dateFrom, dateTo, new AsyncTaskCompleteListenerNew<List<PreInvoiceDTO>, String>() {
                        @Override
                        public void onTaskComplete(List<PreInvoiceDTO> JSON, String stringJSON) {
                            ((MainActivity) MainActivity.MainActivityINS).startPreview(stringJSON);
                            dateTo = "";
                            dateFrom = "";
                        }
                    });
                    previewAsyncH.execute();


                }

            });
        } else if (holder instanceof PreviewAdapterH.GenericViewHolder) {
            // Adapter position 1 maps to list index 0 because the header takes position 0.
            PreInvoiceDTO currentItem = getItem(position - 1);
            GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
            // The finished colour is applied only when status and finished are both 1; a reused
            // row drops the colour of the invoice it showed before.
            genericViewHolder.txtName.setBackground(null);
            if(currentItem.getStatus() == 1){
                if(currentItem.getFinished() ==1){
                    genericViewHolder.txtName.setBackgroundColor(activity.getResources().getColor(R.color.colorStatusFinish));
                }
            }

            // The date's string form is split on dashes and put back together in reverse, so
            // year-month-day text becomes day.month.year; it needs at least three dash-separated
            // parts.
            String dateString = currentItem.getDate().toString();
            String[] parts = dateString.split("-");
            String part1 = parts[0];
            String part2 = parts[1];
            String part3 = parts[2];
            genericViewHolder.txtName.setText("Predračun   " + currentItem.getSerialNumber());
            genericViewHolder.txtDate.setText(part3 + "." + part2 + "." + part1);

            // The items are written as pretty-printed JSON and handed to MainActivity. On a
            // serialization error only the stack trace is printed and no item preview starts, but
            // the tap listener is still told.
            genericViewHolder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectWriter myObjectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
                    try {
                        String products = myObjectWriter.writeValueAsString(genericHead.get(position - 1).getPreInvoiceItems());
                        ((MainActivity) MainActivity.MainActivityINS).startPreviewItem(products);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    // The listener gets the adapter position, header included, not the list index.
                    if (onTapListener2 != null) {
                        onTapListener2.onTapName(position);
                    }
                }
            });
        }

    }

    /**
     * The header check comes first, so with an empty list position 0 is the header and position 1
     * is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    /**
     * The footer is one past the last list entry: with three invoices it is position 4.
     */
    private boolean isPositionFooter(int position) {
        return position == genericHead.size() + 1;
    }

    @Override
    public int getItemCount() {
        return genericHead.size() + 2;  //1 is for header and 1 is for footer
    }

    /**
     * A null list becomes an empty one so the size-based methods keep working; every row, header
     * and footer included, is then rebound.
     */
    public void updateList(List<PreInvoiceDTO> data) {
        if (data == null) {
            genericHead = new ArrayList<>();
        } else {
            genericHead = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Row for one invoice. The name label is the tap target and carries the finished colour.
     */
    class GenericViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtDate, txtStoc;

        public GenericViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtBucketName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtStoc = itemView.findViewById(R.id.txtBucketStock);
        }
    }
    /**
     * Header row: the two date labels act as buttons that open date pickers, next to the preview
     * button.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView dateFrom, dateTo;
        Button btnPreview;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            dateTo = itemView.findViewById(R.id.toDate);
            dateFrom = itemView.findViewById(R.id.fromDate);
            btnPreview = itemView.findViewById(R.id.btnPreview);
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitleFooter, txtSumWithPdv,txtPdv;
        Button bEmpty, bSend;


        public FooterViewHolder(View itemView) {
            super(itemView);
            txtTitleFooter = itemView.findViewById(R.id.txtSum);
            txtPdv = itemView.findViewById(R.id.txtPdv);
            txtSumWithPdv = itemView.findViewById(R.id.txtSumPdv);
            bEmpty = itemView.findViewById(R.id.btnEmpy);
            bSend = itemView.findViewById(R.id.btnSend);

        }
    }
    /**
     * Optional; when it is unset, name taps still open the item preview.
     */
    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }

    /**
     * Rounds the float's shortest decimal string rather than its binary value: round(2.345f, 2)
     * parses "2.345", rounds half up to 2.35 and returns the nearest float.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }


}
