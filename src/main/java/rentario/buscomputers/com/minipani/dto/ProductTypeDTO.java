package rentario.buscomputers.com.minipani.dto;

/**
 * Product type; the short name "G" marks a finished product.
 */
public class ProductTypeDTO extends BaseDTO {

    private String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
