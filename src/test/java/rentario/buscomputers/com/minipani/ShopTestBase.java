/*
 * Gives each Robolectric test a fresh ShopServer and a GreenMail SMTP server on ports the system
 * picks. It points the app's static host and port fields at them before any activity is built, so
 * every request and mail of a test stays on this machine. The helpers act as a user would: start
 * or log in, tap dialog items, buttons and menu entries, type into list rows, and wait for the
 * main looper and background work. Most helpers read the newest shown dialog, so each acts on
 * whatever the previous step opened.
 */
package rentario.buscomputers.com.minipani;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app as a user would, against the stand-in shop server and a GreenMail SMTP server on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    ShopServer server;
    GreenMail mail;
    MainActivity activity;

    @Before
    public void startServers() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back. The static fields
        // outlive a test, so each test rewrites them here.
        server = new ShopServer(0);
        MainActivity.host_r = "127.0.0.1";
        MainActivity.port = server.port();
        // With authentication disabled, GreenMail accepts the app's SMTP session whatever
        // credentials it sends.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        rentario.buscomputers.com.minipani.mail.SendMail.port = mail.getSmtp().getPort();
    }

    @After
    public void stopServers() {
        server.stop();
        mail.stop();
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Starts the app and logs in through the login dialog. */
    MainActivity login(String user, String password, boolean save) {
        start();
        Dialog dialog = loginDialog();
        ((EditText) dialog.findViewById(R.id.eUser)).setText(user);
        ((EditText) dialog.findViewById(R.id.ePassword)).setText(password);
        ((android.widget.CheckBox) dialog.findViewById(R.id.cbSaveUser)).setChecked(save);
        dialog.findViewById(R.id.bLogin).performClick();
        settle();
        return activity;
    }

    /**
     * Searches from the newest shown dialog backwards, because login dialogs from earlier starts
     * in the same test stay in the list. Gives null when no dialog has the user field.
     */
    static Dialog loginDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).findViewById(R.id.eUser) != null)
                return dialogs.get(i);
        return null;
    }

    /** Logs in as marko and picks the first place (Novi Sad, its own warehouse). */
    MainActivity atFirstPlace() {
        login("marko", "marko123", false);
        clickItem(0);
        settle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs up to 1000 rounds of main-looper tasks with a 10 ms sleep between them, about ten
     * seconds of real time, so replies posted from background threads get handled. If the
     * condition still fails, the final assert fails the test with the message timed out.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until no task's progress dialog shows. */
    static void settle() {
        // Only the newest dialog is checked, so a progress dialog covered by a newer dialog is not
        // waited for.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void clickItem(int position) {
        alert().getListView().performItemClick(null, position, position);
        idle();
    }

    static void clickButton(int which) {
        alert().getButton(which).performClick();
        idle();
    }

    static void confirm() {
        clickButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The list of the screen shown, laid out so that its rows exist. */
    RecyclerView list() {
        idle();
        RecyclerView list = activity.findViewById(R.id.lager_rv);
        // Without lager_rv, the root view of the content fragment is taken as the list.
        if (list == null)
            list = (RecyclerView) activity.getFragmentManager().findFragmentById(android.R.id.content).getView();
        // Exact 1080 by 20000 sizing lays out every row of these short lists, so each position has
        // a holder. A position that was not laid out would give null, and row() would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types a quantity into a product row and taps its add button. */
    void add(int position, String quantity) {
        View row = row(position);
        ((EditText) row.findViewById(R.id.edtStoc_Add)).setText(quantity);
        row.findViewById(R.id.btnAdd).performClick();
        idle();
    }

    String cartCount() {
        return ((TextView) activity.findViewById(R.id.action_cart)).getText().toString();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        settle();
    }

    /** The snackbar's text, once a former one has gone. */
    String snackbar() {
        for (int i = 0; i < 20; i++) {
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null)
                return text.getText().toString();
            // Each miss advances the main looper clock by 100 ms, so it waits up to two seconds of
            // simulated time before returning null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }
}
