/*
 * Product record as the server sends it, linking nested unit, unit rate, category, tax and product
 * type records; every field is an object, so any of them can be null.
 */
package rentario.buscomputers.com.minipani.dto;

/**
 * Product with its unit, unit rate, category, tax and type.
 */
public class ProductDTO extends BaseDTO {

    private Long id;
    private String name;
    /**
     * May be null; SendMail then prints the quantity without a unit name.
     */
    private UnitDTO unit;
    /**
     * In KorpaTest, 2 packs of 4 cheese rolls show in the cart as 8.00 kom.
     */
    private UnitRateDTO unitRate;
    private Float minDeliveredQuantity;
    private CategoryDTO category;
    /**
     * The cart in KorpaTest mixes 10 % and 20 % rates: 240 net at 10 % plus 360 at 20 % gives 24 +
     * 72 = 96 tax.
     */
    private TaxDTO tax;
    private ProductTypeDTO productType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UnitDTO getUnit() {
        return unit;
    }

    public void setUnit(UnitDTO unit) {
        this.unit = unit;
    }

    public UnitRateDTO getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(UnitRateDTO unitRate) {
        this.unitRate = unitRate;
    }

    public Float getMinDeliveredQuantity() {
        return minDeliveredQuantity;
    }

    public void setMinDeliveredQuantity(Float minDeliveredQuantity) {
        this.minDeliveredQuantity = minDeliveredQuantity;
    }

    public CategoryDTO getCategory() {
        return category;
    }

    public void setCategory(CategoryDTO category) {
        this.category = category;
    }

    public TaxDTO getTax() {
        return tax;
    }

    public void setTax(TaxDTO tax) {
        this.tax = tax;
    }

    public ProductTypeDTO getProductType() {
        return productType;
    }

    public void setProductType(ProductTypeDTO productType) {
        this.productType = productType;
    }
}
