/*
 * Holds one customer's account sum as an exact decimal, free of floating point rounding.
 */
package rentario.buscomputers.com.minipani.dto;

import java.math.BigDecimal;

/**
 * Account state of a customer.
 */
public class CustomerStateDTO extends BaseDTO {

    private BigDecimal sum;

    public BigDecimal getSum() {
        return sum;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }
}
