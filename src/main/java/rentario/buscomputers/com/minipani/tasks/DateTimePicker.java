/*
 * Callback receiving a chosen year, month and day as three separate ints.
 */
package rentario.buscomputers.com.minipani.tasks;

public interface DateTimePicker {
    void onTaskCompleteG(int year, int month, int day);
}
