/*
 * Robolectric tests that drive the cart through the real activity, with a test REST server and a
 * mail receiver behind it. Most tests fill the cart at the first place and then check the rows and
 * totals, the order the server received, the mails, or the temp document left after emptying.
 * Refusals are checked through the latest toast text and through what the server and the mail
 * receiver hold afterwards.
 */
package rentario.buscomputers.com.minipani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.fragments.KorpaFV;
import rentario.buscomputers.com.minipani.fragments.LagerFV;
import rentario.buscomputers.com.minipani.sharedprefs.SharedPreference;

/** The cart, sending the order with its mails, emptying the cart. */
public class KorpaTest extends ShopTestBase {

    /** At Novi Sad: 3 white breads (80, 10 % tax) and 2 packs of 4 cheese rolls (45, 20 % tax). */
    private void openCart() {
        atFirstPlace();
        // Adds by list position; positions 0 and 2 hold the bread and the rolls.
        add(0, "3");
        add(2, "2");
        menu(R.id.action_cart);
    }

    @Test
    public void cartShowsItemsTotalsAndDeletes() {
        openCart();
        // Four rows: the head row, the two items and the footer with the totals.
        assertEquals(4, list().getAdapter().getItemCount());
        // 2 packs of 4 rolls show as 8.00 pieces.
        assertEquals("8.00 kom", text(row(2), R.id.txtBucketStock));
        View foot = row(3);
        // Net 3 × 80 + 8 × 45 = 240 + 360 = 600; tax 24 + 72 = 96; gross 696.
        assertEquals("UKUPNO BEZ PDV-a: 600.00", text(foot, R.id.txtSum));
        assertEquals("IZNOS PDV-a: 96.00", text(foot, R.id.txtPdv));
        assertEquals("UKUPNO SA PDV-om: 696.00", text(foot, R.id.txtSumPdv));
        // Opening the preview and popping back must rebuild the cart with the same totals.
        menu(R.id.action_preview);
        activity.getFragmentManager().popBackStack();
        assertEquals("UKUPNO BEZ PDV-a: 600.00", text(row(3), R.id.txtSum));

        // Clicking an item name asks to delete it; after confirming, one item, one stored entry
        // and a count of 1 remain.
        row(1).findViewById(R.id.txtBucketName).performClick();
        idle();
        confirm();
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("Kifla sa sirom", text(row(1), R.id.txtBucketName));
        assertEquals(1, new SharedPreference().loadFavorites(activity).size());
        assertEquals("Korpa (1)", cartCount());
    }

    @Test
    public void pullRefreshesAndSwipeCloses() {
        openCart();
        // Changes the stored cart directly; the shown list only drops to 3 rows after onRefresh
        // reloads it.
        new SharedPreference().removeFavorite(activity, null, 0);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        ((KorpaFV) activity.getFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
        assertEquals(3, list().getAdapter().getItemCount());
        // The refresh indicator must be off once loading ends.
        assertTrue(!refresh.isRefreshing());

        RecyclerView list = list();
        long t = SystemClock.uptimeMillis();
        // A rightward drag of 400 px over 100 ms at one height is the swipe that closes the cart
        // back to the stock list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 5000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 5000, 0));
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof LagerFV);
    }

    @Test
    public void sendPostsMailsAndEmptiesTheCart() throws Exception {
        openCart();
        row(3).findViewById(R.id.btnSend).performClick();
        settle();

        assertEquals("Porudžbina je poslat.", ShadowToast.getTextOfLatestToast());
        assertEquals("Korpa (0)", cartCount());
        assertNull(new SharedPreference().loadFavorites(activity));
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof LagerFV);

        // The last pre-invoice the server received is the one just sent.
        PreInvoiceDTO sent = server.preInvoices.get(server.preInvoices.size() - 1);
        assertEquals(1004L, sent.getSerialNumber().longValue());
        assertEquals(7L, sent.getUserId().longValue());
        assertEquals(2, sent.getWarehouseId().intValue());
        assertEquals(2, sent.getPreInvoiceItems().size());
        // Item 1 is the rolls: 2 packs × 4 = 8 delivered.
        assertEquals(8f, sent.getPreInvoiceItems().get(1).getDeliveryQuantity(), 0f);
        Calendar shipping = Calendar.getInstance();
        // Uses the app's own next working day rule, so the expected date is right on any day of
        // the week.
        shipping.add(Calendar.DAY_OF_MONTH, Date.checkWeekend());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(shipping.getTime()), sent.getShippingDate().toString());
        // The items JSON written for the attachment stays in the app's files folder.
        assertTrue(new File(activity.getFilesDir(), MainActivity.MAIL_ATTACHMENT_ITEMS).exists());

        MimeMessage[] mails = mail.getReceivedMessages();
        // Four mails, each checked for the same subject and three parts.
        assertEquals(4, mails.length);
        for (MimeMessage m : mails) {
            // The subject joins customer, place, address, serial number and date; the double space
            // is part of the expected text.
            assertEquals("Porudzbenica  od Marko Marković Novi Sad Bulevar oslobođenja 5 1004 " + sent.getDate(), m.getSubject());
            Multipart parts = (Multipart) m.getContent();
            assertEquals(3, parts.getCount());
            // A row built by GenerateTable: 8 at 45.00 gives 360.00.
            assertTrue(((String) parts.getBodyPart(0).getContent()).contains("<td>Kifla sa sirom</td><td>8.00 kom</td><td>45.00</td><td>360.00</td>"));
            assertEquals("predracun.json", parts.getBodyPart(1).getFileName());
            assertEquals("stavke.json", parts.getBodyPart(2).getFileName());
        }
    }

    @Test
    public void sendRefusesTooFewFinishedProductsAndAPlaceWithoutWarehouse() {
        atFirstPlace();
        add(0, "3");
        // Three of item 0 and ten of item 5; sending this cart must be refused with the message
        // checked below.
        add(5, "10");
        menu(R.id.action_cart);
        row(3).findViewById(R.id.btnSend).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Na računu imate gotovih proizvoda [ 3.0 ]"));

        // Clears the stored cart items and head so the next login starts with an empty cart.
        new SharedPreference().clearFavorites(activity, null);
        new rentario.buscomputers.com.minipani.sharedprefs.SharedPreferenceHead().clearFavorites(activity, null);
        // Logs in again and picks list item 1, the place the test name says has no warehouse.
        login("marko", "marko123", false);
        clickItem(1);
        settle();
        add(0, "3");
        menu(R.id.action_cart);
        row(2).findViewById(R.id.btnSend).performClick();
        settle();
        assertEquals("Magacin nije dobro podešen za izabrano mesto troška obratite se administratoru.", ShadowToast.getTextOfLatestToast());

        // Back at the first place, the cart with its one item gives the first refusal again.
        atFirstPlace();
        menu(R.id.action_cart);
        row(2).findViewById(R.id.btnSend).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Na računu imate gotovih proizvoda [ 3.0 ]"));

        // Three stored pre-invoices and no mail: none of the refused sends reached the mail step.
        assertEquals(3, server.preInvoices.size());
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test
    public void emptyPostsTempDocumentAndEmptiesTheCart() {
        openCart();
        emptyCart();

        assertEquals("Korpa je ispraznjena.", ShadowToast.getTextOfLatestToast());
        assertEquals("Korpa (0)", cartCount());
        assertNull(new SharedPreference().loadFavorites(activity));
        // Emptying posts one temp document carrying the warehouse and both items.
        assertEquals(1, server.temps.size());
        PreInvoiceDTO temp = server.temps.values().iterator().next();
        assertEquals(2, temp.getWarehouseId().intValue());
        assertEquals(2, temp.getPreInvoiceItems().size());

        menu(R.id.action_cart);
        // Emptying an already empty cart must not add a second temp document.
        emptyCart();
        assertEquals(1, server.temps.size());
    }

    @Test
    public void emptyReadsTheIdReplyOfAnotherServer() throws Exception {
        openCart();
        // A one-element array so the handler lambda sees the reply changed later.
        String[] idReply = {"Greška\n"};
        // Port 0 takes a free port, read back below to point the app at this server.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/api/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Only the temp call answers with idReply; every other endpoint replies true.
            byte[] out = (exchange.getRequestURI().getPath().endsWith("temp") ? idReply[0] : "true").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        other.start();
        // Changes only the port; the host stays the same loopback address.
        MainActivity.port = other.getAddress().getPort();
        emptyCart();
        // A reply that is not a number fails the emptying with this message.
        assertEquals("Greška prilikom brisanja. Obrišite artikle ručno jedan po jedan.", ShadowToast.getTextOfLatestToast());
        // A number followed by CRLF must still be read as an id, so this emptying succeeds.
        idReply[0] = "5\r\n";
        emptyCart();
        other.stop(0);
        assertEquals("Korpa je ispraznjena.", ShadowToast.getTextOfLatestToast());
    }

    private void emptyCart() {
        // Row 0 is the head row with the empty button; confirm accepts its dialog.
        row(0).findViewById(R.id.btnEmpy).performClick();
        idle();
        confirm();
        settle();
    }
}
