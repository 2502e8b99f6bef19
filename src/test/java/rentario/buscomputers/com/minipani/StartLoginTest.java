package rentario.buscomputers.com.minipani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2, 3 and 11: start, log in, pick the delivery place, news notifications. */
public class StartLoginTest extends ShopTestBase {

    @Test
    public void startShowsLoginDialog() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.eUser) != null);
        assertTrue(dialog.findViewById(R.id.ePassword) != null);
        assertTrue(dialog.findViewById(R.id.bLogin) != null);
    }

    @Test
    public void loginShowsNameAndPlaces() {
        login("marko", "marko123", false);
        assertEquals("Marko Marković", activity.getSupportActionBar().getTitle());
        assertEquals("Izabrate mesto isporuke.", ((android.widget.TextView) alert().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
