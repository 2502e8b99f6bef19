package rentario.buscomputers.com.minipani;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes text files into the app's own files folder.
 */
public class MakeFile {

    private Activity activity;

    public MakeFile(Activity activity) {
        this.activity = activity;
    }

    /**
     * The folder for the files, ending with a separator.
     */
    public String getLocalPath() {
        return activity.getFilesDir().getAbsolutePath() + File.separator;
    }

    public void WriteStringToFile(String text, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
