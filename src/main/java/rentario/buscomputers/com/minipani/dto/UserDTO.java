/*
 * Jackson-mapped user record holding an id, a firstAndLastName string, a price list id and lists
 * of place and device DTOs; getters and setters store and return values unchanged.
 */
package rentario.buscomputers.com.minipani.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserDTO extends BaseDTO {

    private Long id;
    private String firstAndLastName;
    private Integer pricelistId;
    /**
     * The setters keep the caller's list reference, so later changes to that list show through
     * here.
     */
    private List<UserPlaceDTO> userPlace;
    private List<UserDeviceDTO> userDevices;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstAndLastName() {
        return firstAndLastName;
    }

    public void setFirstAndLastName(String firstAndLastName) {
        this.firstAndLastName = firstAndLastName;
    }

    public Integer getPricelistId() {
        return pricelistId;
    }

    public void setPricelistId(Integer pricelistId) {
        this.pricelistId = pricelistId;
    }

    public List<UserPlaceDTO> getUserPlace() {
        return userPlace;
    }

    /**
     * The setter's name alone would give the property userPlaceDTO. The annotation binds it to
     * userPlace, matching getUserPlace, so JSON userPlace reaches this field.
     */
    @JsonProperty("userPlace")
    public void setUserPlaceDTO(List<UserPlaceDTO> userPlace) {
        this.userPlace = userPlace;
    }

    public List<UserDeviceDTO> getUserDevices() {
        return userDevices;
    }

    @JsonProperty("userDevices")
    public void setUserDevices(List<UserDeviceDTO> userDevices) {
        this.userDevices = userDevices;
    }
}
