/*
 * Request body for listing pre-invoices by user, delivery place and date range; every field is a
 * nullable wrapper and stays null until set.
 */
package rentario.buscomputers.com.minipani.dto;

import java.sql.Date;

/**
 * Filter for a user's pre-invoices of one delivery place and period.
 */
public class PreInvoiceRequestDTO extends BaseDTO {

    /**
     * java.sql.Date values, whose text form is a plain yyyy-mm-dd day with no time.
     */
    private Date dateFrom;
    private Date dateTo;
    private Long userId;
    private Integer deliveryPlaceId;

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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getDeliveryPlaceId() {
        return deliveryPlaceId;
    }

    public void setDeliveryPlaceId(Integer deliveryPlaceId) {
        this.deliveryPlaceId = deliveryPlaceId;
    }
}
