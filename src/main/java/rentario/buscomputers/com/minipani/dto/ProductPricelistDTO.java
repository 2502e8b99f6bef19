/*
 * Jackson-mapped holder for one product's entry in a price list: price, currency, list id, a
 * description, salesActionFrom and salesActionTo strings, and quantity fields. It also carries
 * three Float sums with and without tax. Nothing here computes them, so each is only as current as
 * its last setter call. Boxed fields stay null when absent from the JSON.
 */
package rentario.buscomputers.com.minipani.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProductPricelistDTO extends BaseDTO {

    private Long id;
    /**
     * Kept as strings; no parsing happens here, and there is no ordering check between from and
     * to.
     */
    private String salesActionFrom;
    private String salesActionTo;
    private String description;
    private Float price;

    private Integer pricelistId;
    private Integer currencyId;

    /**
     * Exposes the private field as product, the same name its getter and setter use.
     */
    @JsonProperty("product")
    private ProductDTO product;

    private Float quantity;
    /**
     * userEnteredQuantity is a separate field from quantity; neither setter touches the other.
     */
    private Float userEnteredQuantity;
    /**
     * No rule here ties sumAllWithTax to sumAllWithoutTax plus sumAllTax, so callers that update
     * one must update the others.
     */
    private Float sumAllWithoutTax;
    private Float sumAllTax;
    private Float sumAllWithTax;

    public Float getSumAllWithoutTax() {
        return sumAllWithoutTax;
    }

    public void setSumAllWithoutTax(Float sumAllWithoutTax) {
        this.sumAllWithoutTax = sumAllWithoutTax;
    }

    public Float getSumAllTax() {
        return sumAllTax;
    }

    public void setSumAllTax(Float sumAllTax) {
        this.sumAllTax = sumAllTax;
    }

    public Float getSumAllWithTax() {
        return sumAllWithTax;
    }

    public void setSumAllWithTax(Float sumAllWithTax) {
        this.sumAllWithTax = sumAllWithTax;
    }

    /**
     * Public no-argument constructor that Jackson uses to create instances before calling the
     * setters.
     */
    public ProductPricelistDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSalesActionFrom() {
        return salesActionFrom;
    }

    public void setSalesActionFrom(String salesActionFrom) {
        this.salesActionFrom = salesActionFrom;
    }

    public String getSalesActionTo() {
        return salesActionTo;
    }

    public void setSalesActionTo(String salesActionTo) {
        this.salesActionTo = salesActionTo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getPricelistId() {
        return pricelistId;
    }

    public void setPricelistId(Integer pricelistId) {
        this.pricelistId = pricelistId;
    }

    public ProductDTO getProduct() {
        return product;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }

    public Integer getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Float getUserEnteredQuantity() {
        return userEnteredQuantity;
    }

    public void setUserEnteredQuantity(Float userEnteredQuantity) {
        this.userEnteredQuantity = userEnteredQuantity;
    }
}
