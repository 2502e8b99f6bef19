/*
 * Runs no assertions. It binds both servers to the fixed defaults in MainActivity and SendMail,
 * runs the queued main-looper tasks once, then paints the window and, if it is showing, the newest
 * dialog into one bitmap. Both servers stop in the finally block even when building or drawing
 * fails.
 */
package rentario.buscomputers.com.minipani;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import rentario.buscomputers.com.minipani.mail.SendMail;
import shopserver.ShopServer;

/**
 * The start command (README): serves the stand-in shop server and GreenMail on the app's default
 * ports, opens MainActivity on the Robolectric phone as a user would, and writes a picture of the
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // With fixed ports, the run fails when binding if another process already holds either
        // port.
        ShopServer server = new ShopServer(MainActivity.port);
        GreenMail mail = new GreenMail(new ServerSetup(SendMail.port, SendMail.host, "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // NATIVE graphics mode makes the canvas render real pixels. The bitmap takes the decor
            // view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // Centres the dialog window: on a 1080-wide screen, a 960-wide dialog shifts (1080
                // - 960) / 2 = 60 px right, and it shifts down the same way.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            File png = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png);
        } finally {
            mail.stop();
            server.stop();
        }
    }
}
