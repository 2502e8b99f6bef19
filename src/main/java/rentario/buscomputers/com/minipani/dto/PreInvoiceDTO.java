/*
 * Plain Jackson-mapped data holder for a pre-invoice header: ids, dates, an exchange rate, integer
 * finished and status fields and the list of item DTOs. It does no validation or computation; each
 * getter returns the stored value and each setter replaces it. All fields are boxed, so a property
 * absent from the JSON stays null, and unboxing it in caller code throws NullPointerException.
 */
package rentario.buscomputers.com.minipani.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.Date;
import java.util.List;

public class PreInvoiceDTO  extends BaseDTO {

    /**
     * serialNumber and preInvoiceId are independent; nothing here derives one from the other.
     */
    private Long serialNumber;
    private Long preInvoiceId;
    private String currentAccount;
    private Long userId;
    private Integer currencyId;
    private Integer documentId;
    private Integer warehouseId;
    private Integer workerId;
    /**
     * java.sql.Date's toString shows only yyyy-MM-dd, but the value still holds milliseconds; its
     * JSON form follows the mapper's date settings.
     */
    private Date date;
    private Date shippingDate;
    private Date changeDate;
    /**
     * Float keeps about seven significant digits, so 123456.78 is stored as 123456.78125.
     */
    private Float exchangeRate;
    private Integer finished;
    private Integer status;
    /**
     * Marks the private field as the property. Its name matches the getter and setter, so Jackson
     * sees a single preInvoiceItems property.
     */
    @JsonProperty("preInvoiceItems")
    private List<PreInvoiceItemDTO> preInvoiceItems;
    private Integer deliveryPlaceId;

    public Long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public String getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(String currentAccount) {
        this.currentAccount = currentAccount;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public Integer getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(Integer warehouseId) {
        this.warehouseId = warehouseId;
    }

    public Integer getWorkerId() {
        return workerId;
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(Date shippingDate) {
        this.shippingDate = shippingDate;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    public Float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public Integer getFinished() {
        return finished;
    }

    public void setFinished(Integer finished) {
        this.finished = finished;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<PreInvoiceItemDTO> getPreInvoiceItems() {
        return preInvoiceItems;
    }

    /**
     * Stores the caller's list as is and does not set the items' own preInvoice fields. Filling
     * both directions forms a cycle that Jackson's default serializer cannot write.
     */
    public void setPreInvoiceItems(List<PreInvoiceItemDTO> preInvoiceItems) {
        this.preInvoiceItems = preInvoiceItems;
    }

    public Integer getDeliveryPlaceId() {
        return deliveryPlaceId;
    }

    public void setDeliveryPlaceId(Integer deliveryPlaceId) {
        this.deliveryPlaceId = deliveryPlaceId;
    }
}
