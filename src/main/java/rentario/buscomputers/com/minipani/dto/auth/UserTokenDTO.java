/*
 * Login reply holding the token and the user record.
 */
package rentario.buscomputers.com.minipani.dto.auth;

import rentario.buscomputers.com.minipani.dto.BaseDTO;
import rentario.buscomputers.com.minipani.dto.UserDTO;

/**
 * Login reply: the token for later requests and the user.
 */
public class UserTokenDTO extends BaseDTO {

    /**
     * JsonParser2 sends the token as a Bearer value in the Authorization header of each request.
     */
    private String token;
    private UserDTO user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
