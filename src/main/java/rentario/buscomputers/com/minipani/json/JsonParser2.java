/*
 * Holds the HTTP routine that both parsers share. send opens a connection, sets the JSON content
 * type and a Bearer token, writes the body when there is one, and reads the reply as UTF-8 text.
 * getJSONFromUrl is the POST form, and JsonParserGet calls send directly with no body.
 */
package rentario.buscomputers.com.minipani.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body with the user's token and returns the reply body, or "" when the server
 * refuses the request. I/O errors reach the caller.
 */
public class JsonParser2 {

    public String getJSONFromUrl(String url, String json, String token) throws IOException {
        return send(url, "POST", json, token);
    }

    static String send(String url, String method, String json, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try {
            // A null body skips output, so the request goes out without a body.
            if (json != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            // Any status of 400 or more returns "" without reading, since getInputStream would
            // throw for such a reply.
            if (connection.getResponseCode() >= 400)
                return "";
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on every path, including the early return and thrown errors.
            connection.disconnect();
        }
    }
}
