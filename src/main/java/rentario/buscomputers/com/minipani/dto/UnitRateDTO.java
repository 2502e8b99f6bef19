package rentario.buscomputers.com.minipani.dto;

/**
 * How many packages make one unit of measure.
 */
public class UnitRateDTO extends BaseDTO {

    private Float rate;

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }
}
