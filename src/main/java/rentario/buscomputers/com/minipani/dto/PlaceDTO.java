package rentario.buscomputers.com.minipani.dto;

/**
 * Named place of a delivery address.
 */
public class PlaceDTO extends BaseDTO {

    private String placeName;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
