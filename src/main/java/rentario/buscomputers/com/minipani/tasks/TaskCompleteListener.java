/*
 * Callback that delivers a list of PreInvoiceItemDTO objects to its listener when work completes.
 */
package rentario.buscomputers.com.minipani.tasks;

import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;

import java.util.List;

public interface TaskCompleteListener {
    void onTaskCompleteG(List<PreInvoiceItemDTO> preInvoiceItems);
}
