/*
 * Login request body: the user's credentials plus the device id and platform name the server
 * receives with them.
 */
package rentario.buscomputers.com.minipani.dto.auth;

import rentario.buscomputers.com.minipani.dto.BaseDTO;

/**
 * Login request.
 */
public class LoginDTO extends BaseDTO {

    private String username;
    private String password;
    /**
     * deviceId and platform are free strings; nothing here checks their format.
     */
    private String deviceId;
    private String platform;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
