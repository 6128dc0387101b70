/*
 * Gives the English name and year of the month before a timestamp.
 */
package com.zalridex.cupi.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {

    /**
     * The input needs an RFC 822 offset such as +0530. A January input yields December of the
     * previous year, and null or unparseable input returns an empty string.
     */
    public static String getMonthForRepayment(String date){
        String lastMonth;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date parsedDate = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parsedDate);
            cal.add(Calendar.MONTH, -1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
            lastMonth = dateFormat.format(cal.getTime()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return lastMonth;
    }

}
