/*
 * Data holder for a user's delivery place: its id, the nested place record carrying the place
 * name, the street address, and the default warehouse number as a nullable Integer.
 */
package rentario.buscomputers.com.minipani.dto;

/**
 * Delivery place of a user, with its warehouse.
 */
public class UserPlaceDTO extends BaseDTO {

    private Long id;
    private PlaceDTO place;
    /**
     * Plain text, kept apart from the place name.
     */
    private String address;
    private Integer defaultWarehouse;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PlaceDTO getPlace() {
        return place;
    }

    public void setPlace(PlaceDTO place) {
        this.place = place;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getDefaultWarehouse() {
        return defaultWarehouse;
    }

    public void setDefaultWarehouse(Integer defaultWarehouse) {
        this.defaultWarehouse = defaultWarehouse;
    }
}
