package rentario.buscomputers.com.minipani.items;

/**
 * A file to attach to a mail: its path and the name the attachment gets.
 */
public class FileItems {
    String file, file_name;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
