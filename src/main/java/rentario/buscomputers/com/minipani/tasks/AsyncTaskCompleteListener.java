/*
 * Generic callback that delivers a single result of type T once a task completes.
 */
package rentario.buscomputers.com.minipani.tasks;

public interface AsyncTaskCompleteListener<T> {
    void onTaskComplete(T result);
}
