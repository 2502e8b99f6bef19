/*
 * Jackson-mapped data holder for one pre-invoice line: a product, quantities, several price
 * fields, tax data and a link to its parent, held both as an id and as an object. No field is
 * computed from another; value, price and outPrice are independent stored numbers. All fields are
 * boxed Long, Integer, Float or String, so missing JSON properties stay null.
 */
package rentario.buscomputers.com.minipani.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PreInvoiceItemDTO extends BaseDTO {

    private Long preInvoiceItemId;
    /**
     * Quantities and prices are Float, with about seven significant digits: 123456.78 becomes
     * 123456.78125, and repeated float arithmetic accumulates such error.
     */
    private Float deliveryQuantity;
    private Float outPrice;
    private Float value;

    private Integer orderNumber;
    /**
     * priceStatus is free text; this class neither checks nor maps its values.
     */
    private String priceStatus;
    /**
     * The annotation exposes the private field under the same name the getter and setter use,
     * keeping product a single property.
     */
    @JsonProperty("product")
    private ProductDTO product;
    private Integer taxId;
    private Float rate;
    private Float quantity;
    private Float lastPurchasedPrice;
    private Float lastPurchasedPriceForeignCurrency;
    private Float lastPurchasedPriceForeignCurrencyWarehouse;
    private Float averagePrice;
    /**
     * penalty, tax and rate are stored as given; no method here applies them to price.
     */
    private Float penalty;
    private Float tax;
    private Float price;
    /**
     * preInvoiceId and preInvoice are set separately. setPreInvoice does not copy the parent's id
     * into preInvoiceId, so callers must keep the two in step.
     */
    private Long preInvoiceId;
    /**
     * Back-reference to the parent. If the parent's preInvoiceItems also contains this item,
     * serializing either side with default settings loops between them.
     */
    @JsonProperty("preInvoice")
    private PreInvoiceDTO preInvoice;

    /**
     * Public no-argument constructor that lets Jackson create the object before calling the
     * setters.
     */
    public PreInvoiceItemDTO() {
    }

    public Long getPreInvoiceItemId() {
        return preInvoiceItemId;
    }

    public void setPreInvoiceItemId(Long preInvoiceItemId) {
        this.preInvoiceItemId = preInvoiceItemId;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPriceStatus() {
        return priceStatus;
    }

    public void setPriceStatus(String priceStatus) {
        this.priceStatus = priceStatus;
    }

    public ProductDTO getProduct() {
        return product;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }

    public Integer getTaxId() {
        return taxId;
    }

    public void setTaxId(Integer taxId) {
        this.taxId = taxId;
    }

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Float getLastPurchasedPrice() {
        return lastPurchasedPrice;
    }

    public void setLastPurchasedPrice(Float lastPurchasedPrice) {
        this.lastPurchasedPrice = lastPurchasedPrice;
    }

    public Float getLastPurchasedPriceForeignCurrency() {
        return lastPurchasedPriceForeignCurrency;
    }

    public void setLastPurchasedPriceForeignCurrency(Float lastPurchasedPriceForeignCurrency) {
        this.lastPurchasedPriceForeignCurrency = lastPurchasedPriceForeignCurrency;
    }

    public Float getLastPurchasedPriceForeignCurrencyWarehouse() {
        return lastPurchasedPriceForeignCurrencyWarehouse;
    }

    public void setLastPurchasedPriceForeignCurrencyWarehouse(Float lastPurchasedPriceForeignCurrencyWarehouse) {
        this.lastPurchasedPriceForeignCurrencyWarehouse = lastPurchasedPriceForeignCurrencyWarehouse;
    }

    public Float getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(Float averagePrice) {
        this.averagePrice = averagePrice;
    }

    public Float getPenalty() {
        return penalty;
    }

    public void setPenalty(Float penalty) {
        this.penalty = penalty;
    }

    public Float getTax() {
        return tax;
    }

    public void setTax(Float tax) {
        this.tax = tax;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public PreInvoiceDTO getPreInvoice() {
        return preInvoice;
    }

    public void setPreInvoice(PreInvoiceDTO preInvoice) {
        this.preInvoice = preInvoice;
    }

    public Float getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(Float deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    public Float getOutPrice() {
        return outPrice;
    }

    public void setOutPrice(Float outPrice) {
        this.outPrice = outPrice;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
