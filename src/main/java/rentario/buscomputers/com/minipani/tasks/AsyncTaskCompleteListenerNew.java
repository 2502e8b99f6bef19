/*
 * Generic callback delivering a result plus a second value of type U together.
 */
package rentario.buscomputers.com.minipani.tasks;

public interface AsyncTaskCompleteListenerNew<T,U> {
    void onTaskComplete(T result, U what);
}
