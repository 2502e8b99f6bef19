package rentario.buscomputers.com.minipani.json;

import java.io.IOException;

/**
 * Sends a request without a body (method given, "GET") with the user's token and returns the reply
 * body, or "" when the server refuses the request.
 */
public class JsonParserGet {

    public String getJSONFromUrl(String url, String method, String token) throws IOException {
        return JsonParser2.send(url, method, null, token);
    }
}
