/*
 * Runs a LagerAsync lookup keyed by product number, and the task's callback stores its result in a
 * field.
 */
package rentario.buscomputers.com.minipani.adapter;

import android.app.Activity;

import rentario.buscomputers.com.minipani.async.LagerAsync;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.tasks.AsyncTaskCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class getAsyncs {

    Activity activity;
    List<ProductPricelistDTO> productPricelistDTO;

    public getAsyncs(Activity activity) {
        this.activity = activity;
        // Starts empty, so the field is non-null until a callback replaces it.
        productPricelistDTO= new ArrayList<>();
    }

    /**
     * The callback assigns the task's result to productPricelistDTO; the method returns the field
     * as it stands when the method returns.
     */
    public List<ProductPricelistDTO> getStoc(String productNo){
        LagerAsync lAsync = new LagerAsync(activity,1,new AsyncTaskCompleteListener<List<ProductPricelistDTO>>() {

            @Override
            public void onTaskComplete(List<ProductPricelistDTO> JSON) {
                productPricelistDTO = JSON;
            }


        });
        lAsync.execute(productNo);
        return productPricelistDTO;

    }
}
