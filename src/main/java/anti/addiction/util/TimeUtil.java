package anti.addiction.util;

import java.util.Calendar;

public class TimeUtil {

    /**
     * Whether both millisecond times fall on the same calendar day in the local time zone.
     */
    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        // Uses the default time zone at call time; 23:59 and 00:01 the next day count as different
        // days, though only two minutes apart.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
