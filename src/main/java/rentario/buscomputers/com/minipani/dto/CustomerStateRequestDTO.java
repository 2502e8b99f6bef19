/*
 * Request body for the customer state query, naming a customer, a date range and a conto value;
 * every field is a nullable wrapper and stays null until set.
 */
package rentario.buscomputers.com.minipani.dto;

import java.sql.Date;

/**
 * Filter for a customer's account state.
 */
public class CustomerStateRequestDTO extends BaseDTO {

    private Integer customerId;
    /**
     * Both bounds are java.sql.Date, whose text form is a plain yyyy-mm-dd day.
     */
    private Date dateFrom;
    private Date dateTo;
    private Integer conto;

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public Integer getConto() {
        return conto;
    }

    public void setConto(Integer conto) {
        this.conto = conto;
    }
}
