/*
 * Unit record whose name follows quantities in the order mail, as in 8.00 kom.
 */
package rentario.buscomputers.com.minipani.dto;

/**
 * Unit of measure.
 */
public class UnitDTO extends BaseDTO {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
