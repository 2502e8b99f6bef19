/*
 * Jackson-mapped request carrying price-list choices: action and newProducts switches, plus price
 * list and document ids. Boxed Boolean keeps null distinct from false.
 */
package rentario.buscomputers.com.minipani.dto;

public class ProductPricelistRequestDTO extends BaseDTO {

    /**
     * These three keys are static, so Jackson skips them when serializing; they are shared
     * class-level strings, not request data.
     */
    public static String KEY_ACTION = "action_key";
    public static String KEY_STOCK = "stock_key";
    public static String KEY_NEW_PRODUCT = "new_product_key";


    /**
     * The getter is getAction, so Jackson names the property action; a Boolean getter with the get
     * prefix is recognized like any other.
     */
    private Boolean action;
    private Boolean newProducts;
    private Integer pricelistId;
    private Integer defaultPricelistId;
    private Integer defaultDocumentId;

    public Integer getPricelistId() {
        return pricelistId;
    }

    public void setPricelistId(Integer pricelistId) {
        this.pricelistId = pricelistId;
    }

    public ProductPricelistRequestDTO() {
    }

    public Boolean getAction() {
        return action;
    }

    public void setAction(Boolean action) {
        this.action = action;
    }

    public Boolean getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(Boolean newProducts) {
        this.newProducts = newProducts;
    }

    public Integer getDefaultPricelistId() {
        return defaultPricelistId;
    }

    public void setDefaultPricelistId(Integer defaultPricelistId) {
        this.defaultPricelistId = defaultPricelistId;
    }

    public Integer getDefaultDocumentId() {
        return defaultDocumentId;
    }

    public void setDefaultDocumentId(Integer defaultDocumentId) {
        this.defaultDocumentId = defaultDocumentId;
    }
}
