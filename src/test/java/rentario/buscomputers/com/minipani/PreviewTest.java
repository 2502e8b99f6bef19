/*
 * Exercises the pre-invoice preview. The preview menu shows a row whose two date fields open
 * DatePickerDialogs, and pressing preview fetches the user's pre-invoices of the place and period
 * and lists them. Opening one lists its items with a back button, and a preview without both dates
 * is refused.
 */
package rentario.buscomputers.com.minipani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reviewing earlier pre-invoices by date. */
public class PreviewTest extends ShopTestBase {

    /**
     * Taps the date field in row 0, sets the date on the newest dialog, which is the picker it
     * opened, and presses OK. Months are zero-based, so 10 gives November, shown as 01.11.2026.
     */
    private void pickDate(int id, int year, int month, int day) {
        row(0).findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void previewListsThePlacesPreInvoicesOfThePeriod() {
        atFirstPlace();
        menu(R.id.action_preview);
        pickDate(R.id.fromDate, 2026, 10, 1);
        pickDate(R.id.toDate, 2026, 10, 30);
        assertEquals("01.11.2026", text(row(0), R.id.fromDate));
        row(0).findViewById(R.id.btnPreview).performClick();
        settle();

        assertEquals(4, list().getAdapter().getItemCount());
        View finished = row(1).findViewById(R.id.txtBucketName);
        assertEquals("Predračun   1001", text(row(1), R.id.txtBucketName));
        assertEquals("03.11.2026", text(row(1), R.id.txtDate));
        assertEquals(activity.getColor(R.color.colorStatusFinish), ((ColorDrawable) finished.getBackground()).getColor());
        assertNull(row(2).findViewById(R.id.txtBucketName).getBackground());
        // Binding position 2's data into position 1's holder must clear the finished colour, or
        // recycled rows would keep it. Binding it back lets the next click act on the finished
        // pre-invoice again.
        RecyclerView.ViewHolder reused = list().findViewHolderForAdapterPosition(1);
        list().getAdapter().bindViewHolder(reused, 2);
        assertNull(finished.getBackground());
        list().getAdapter().bindViewHolder(reused, 1);

        // Tapping a pre-invoice swaps the rows for its items, and the back button in row 3 brings
        // the pre-invoice list back.
        finished.performClick();
        idle();
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("Kifla sa sirom", text(row(2), R.id.txtBucketName));
        assertEquals("45.00 rsd", text(row(2), R.id.txtBucketPrice));
        row(3).findViewById(R.id.btnBack).performClick();
        idle();
        assertEquals("Predračun   1002", text(row(2), R.id.txtBucketName));
    }

    @Test
    public void previewNeedsBothDates() {
        atFirstPlace();
        menu(R.id.action_preview);
        pickDate(R.id.fromDate, 2026, 10, 1);
        row(0).findViewById(R.id.btnPreview).performClick();
        idle();
        assertEquals("Morate izabrati period za koji zelite da izvrsite pregled.", ShadowToast.getTextOfLatestToast());
        // Only a toast appears, and the back stack stays at one entry.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }
}
