/*
 * Covers app start and login against the local ShopServer. It checks the login dialog at start,
 * what a successful login stores and sends, and the delivery place dialog with what picking or
 * skipping a place does. It also checks a remembered login on restart, the toasts for a wrong
 * password, no network and a stopped server, and the NotificationService start-up with its news
 * subscription and wake locks.
 */
package rentario.buscomputers.com.minipani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import rentario.buscomputers.com.minipani.fragments.LagerFV;
import rentario.buscomputers.com.minipani.items.SettingItems;
import rentario.buscomputers.com.minipani.notification.NotificationService;

/** Start, log in, pick the delivery place, news notifications. */
public class StartLoginTest extends ShopTestBase {

    @Test
    public void startShowsLoginDialog() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.eUser));
        assertNotNull(dialog.findViewById(R.id.ePassword));
        assertNotNull(dialog.findViewById(R.id.bLogin));
    }

    @Test
    public void loginStoresUserAndOffersPlaces() {
        login("marko", "marko123", false);
        assertEquals("Marko Marković", activity.getSupportActionBar().getTitle());
        // The device id sent at login must be the Firebase token, which the server records per
        // username.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.devices.get("marko"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getString(SettingItems.user_token_key, "").isEmpty());
        assertEquals(7L, prefs.getLong(SettingItems.sifra_komitenta, 0));
        // With save off, the password key holds an empty string, and PREFS_NAME_USER must not
        // contain the password.
        assertEquals("", prefs.getString(SettingItems.pw_key, null));
        assertFalse(MainActivity.PREFS_NAME_USER.contains("marko123"));
        assertEquals("Izabrate mesto isporuke.", title());
        // marko is offered two places, and the category menu then opens a six-item list as the
        // newest dialog.
        assertEquals(2, alert().getListView().getCount());

        menu(R.id.action_category);
        assertEquals(6, alert().getListView().getCount());
        assertEquals("Kolači", alert().getListView().getItemAtPosition(3));
    }

    @Test
    public void placeOpensItsStockList() {
        atFirstPlace();
        assertEquals("Novi Sad Bulevar oslobođenja 5", activity.getSupportActionBar().getSubtitle());
        assertEquals(11, PreferenceManager.getDefaultSharedPreferences(activity).getInt(SettingItems.sifra_mesta_key, 0));
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof LagerFV);
        assertEquals(7, list().getAdapter().getItemCount());
    }

    @Test
    public void continueWithoutPlaceAsksFirst() {
        login("marko", "marko123", false);
        // The positive button without a picked place opens an info dialog and stores -21 under the
        // place key. Confirming that dialog still loads the full stock list.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Obaveštenje", title());
        assertEquals(-21, PreferenceManager.getDefaultSharedPreferences(activity).getInt(SettingItems.sifra_mesta_key, 0));
        confirm();
        settle();
        assertEquals(7, list().getAdapter().getItemCount());

        // On a second start, the negative button on the info dialog finishes the activity.
        login("marko", "marko123", false);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rememberedLoginLogsInByItself() {
        login("marko", "marko123", true);
        clickItem(0);
        settle();
        // Counting dialogs before the restart shows that the newest login dialog afterwards is an
        // old one. So the restarted app logged in from saved data without a new login dialog, and
        // restored the user and place.
        int dialogs = ShadowDialog.getShownDialogs().size();

        start();
        assertTrue(ShadowDialog.getShownDialogs().indexOf(loginDialog()) < dialogs);
        assertEquals("Marko Marković", activity.getSupportActionBar().getTitle());
        assertEquals("Novi Sad Bulevar oslobođenja 5", activity.getSupportActionBar().getSubtitle());
        assertEquals(7, list().getAdapter().getItemCount());
    }

    @Test
    public void loginErrors() {
        // A wrong password leaves the login dialog showing with both fields emptied.
        login("marko", "wrong", false);
        assertEquals("Username ili password nije ispravno unesen", ShadowToast.getTextOfLatestToast());
        Dialog dialog = loginDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", ((EditText) dialog.findViewById(R.id.eUser)).getText().toString());
        assertEquals("", ((EditText) dialog.findViewById(R.id.ePassword)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, login gives the internet toast and keeps the dialog. The saved
        // network is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        login("marko", "marko123", false);
        assertEquals("Morate da se konektujete na internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(loginDialog().isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the server stopped, the connection fails and the app shows the server-unavailable
        // toast.
        server.stop();
        login("marko", "marko123", false);
        assertEquals("Server trenutno nije dostupan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startedServiceSubscribesToNews() {
        start();
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        // The service is started twice to get two wake locks. waitFor polls until news is in
        // FirebaseMessaging's topic set, and after destroy neither the first nor the latest lock
        // may be held.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        service.startCommand(0, 2);
        waitFor(() -> FirebaseMessaging.getInstance().topics.contains("news"));
        service.destroy();
        assertFalse(first.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private String title() {
        return ((TextView) alert().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
