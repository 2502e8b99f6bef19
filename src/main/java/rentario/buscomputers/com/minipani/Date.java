package rentario.buscomputers.com.minipani;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Date {

    /**
     * The current device time in the given format.
     */
    public static String getTodayDateTime(String format) {
        return new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
    }

    /**
     * Days from today to the next working day: 3 from Friday, 2 from Saturday, else 1.
     */
    public static int checkWeekend() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.FRIDAY)
            return 3;
        if (day == Calendar.SATURDAY)
            return 2;
        return 1;
    }
}
