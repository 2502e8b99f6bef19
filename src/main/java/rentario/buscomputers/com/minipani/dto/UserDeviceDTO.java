package rentario.buscomputers.com.minipani.dto;

/**
 * Device of a user.
 */
public class UserDeviceDTO extends BaseDTO {

}
