/*
 * Callback receiving a picked year, month and day through onTaskCompleteDate instead.
 */
package rentario.buscomputers.com.minipani.tasks;

public interface DateTimePickerInterface {
    void onTaskCompleteDate(int year, int month, int day);
}
