/*
 * Callback that hands a finished task's count, discount and card number string to its listener.
 */
package rentario.buscomputers.com.minipani.tasks;

import java.math.BigDecimal;

public interface AsyncTaskCompleteL {
    void onTaskComplete(BigDecimal count, BigDecimal discount, String cardNo);
}
