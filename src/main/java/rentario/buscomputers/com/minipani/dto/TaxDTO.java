/*
 * Tax record: an id and rate1, a percentage such as 10 or 20, both nullable wrappers.
 */
package rentario.buscomputers.com.minipani.dto;

/**
 * Tax rate in percent.
 */
public class TaxDTO extends BaseDTO {

    private Long id;
    private Float rate1;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getRate1() {
        return rate1;
    }

    public void setRate1(Float rate1) {
        this.rate1 = rate1;
    }
}
