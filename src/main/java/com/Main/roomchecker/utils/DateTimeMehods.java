/*
 * Static helpers that convert between "yyyy-MM-dd HH:mm:ss"-style text, java.util.Date,
 * java.sql.Timestamp and epoch milliseconds. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between threads. Three zones are in play: UTC, the device default zone (used
 * by any formatter without setTimeZone) and the application zone from
 * RoomCheckerApplication.getTimezone(). Several methods catch parse failures, print the stack
 * trace, and return an empty string or false instead of throwing.
 */
package com.Main.roomchecker.utils;

import com.Main.roomchecker.application.RoomCheckerApplication;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeMehods {
    public static String currentDateTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the current instant in UTC. currentDateTimeWithoutUTCTimeZone and getCurrentDate
        // use the same pattern in the device default zone.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    public static String currentDateTime2() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formats a fixed millisecond value rather than the clock, so every call returns the same
        // text.
        Date date =new Date(1564513200000L);
        return f.format(date);
    }

    public static String currentDateTimeWithMilliSeconds() {
        // Same as currentDateTime with a ".SSS" millisecond field appended, giving text such as "…
        // 12:00:00.045".
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    public static String currentDateTimeWithoutUTCTimeZone() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(new Date());
    }

    /**
     * Convert issue date with given time zone zone to get UTC date time
     * @param issueDate issue data
     * @return UTC data
     */
    public static String issueDateWithUtcTimeZone(String issueDate){

        String dateString = "";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing happens before setTimeZone, so the input is read in the device default zone;
            // switching the same formatter to UTC then re-renders that instant. On a device five
            // hours ahead of UTC, "… 10:00:00" comes out as "… 05:00:00".
            Date date = f.parse(issueDate);

            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateString = f.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }

        return dateString;

    }


    public static String getCurrentDate() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(new Date());
    }

    /**
     * Compares the calendar date (year, month, day) of the input with the device's current date,
     * both read as device-local text. Returns false if the input cannot be parsed.
     */
    public static boolean isDateSame(String inspectionDateTime) {
        Date d, d1;
        boolean isDateSame = false;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            d = f.parse(inspectionDateTime);
            // The current time is rendered and re-parsed with the same formatter, so both values
            // go through identical device-local handling before the fields are compared.
            d1 = f.parse(getCurrentDate());
            if (d.getYear() == d1.getYear() && d.getMonth() == d1.getMonth() && d.getDate() == d1.getDate()) {
                isDateSame = true;
            } else {
                isDateSame = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDateSame;
    }


    public static Timestamp convertToTimeStamp(String time) {

        String lastDate = "";
        SimpleDateFormat finalFormater = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The input is read as wall-clock time in the application zone.
        finalFormater.setTimeZone(TimeZone.getTimeZone(RoomCheckerApplication.getTimezone()));

        try {

            Date newDate = finalFormater.parse(time);

            // Formatting back in the same zone gives the normalized text of the input; lenient
            // parsing rolls "10:61:00" to "11:01:00", for example.
            String finalD = finalFormater.format(newDate);

            SimpleDateFormat utcFormater = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Parsing and formatting the same text in UTC returns it unchanged, so lastDate keeps
            // the application-zone wall-clock text. Timestamp.valueOf then interprets that text in
            // the device default zone.
            Date finalDate = utcFormater.parse(finalD);

            lastDate = utcFormater.format(finalDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, lastDate is still empty and Timestamp.valueOf throws
        // IllegalArgumentException.
        return Timestamp.valueOf(lastDate);

    }

    public static String TimeStampToString(Timestamp ts) {
        SimpleDateFormat tz_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If setting the zone throws, the formatter keeps the device default zone and still
            // formats.
            tz_sdf.setTimeZone(TimeZone.getTimeZone(RoomCheckerApplication.getTimezone()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return tz_sdf.format(ts.getTime());
    }

    public static String TimeStampToUTCString(Timestamp ts) {
        SimpleDateFormat tz_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            tz_sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return tz_sdf.format(ts.getTime());
    }
    public static String TimeStampToStringForUiLastUpdatedOn(Timestamp ts) {
        SimpleDateFormat tz_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            tz_sdf.setTimeZone(TimeZone.getTimeZone(RoomCheckerApplication.getTimezone()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return tz_sdf.format(ts.getTime());
    }
    public static String LongToString(Long ts) {
        SimpleDateFormat tz_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            tz_sdf.setTimeZone(TimeZone.getTimeZone(RoomCheckerApplication.getTimezone()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // format(Object) accepts the Long as epoch milliseconds.
        return tz_sdf.format(ts);
    }

    public static String convertUTCtoLocalTime(Timestamp utcDate, String toTimezone, int type) throws android.net.ParseException {
        SimpleDateFormat tz_sdf = null;
        // Only types 0 (date with hours and minutes), 1 (day, short month name, year) and 2
        // (12-hour time) create a formatter. Any other value leaves tz_sdf null, so the format
        // call below throws NullPointerException.
        switch (type) {
            case 0:
                tz_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case 1:
                tz_sdf = new SimpleDateFormat("dd-MMM-yyyy");
                break;
            case 2:
                tz_sdf = new SimpleDateFormat("hh:mm a");
                break;
        }

        // getTimezoneOffset returns the device default zone's offset in minutes, positive west of
        // UTC. Negating it and scaling to milliseconds shifts the instant by that offset. On a
        // device at UTC+5:30 it returns -330, so offset is 19,800,000 ms and the time moves
        // forward 5 h 30 min before it is formatted in toTimezone.
        long offset = utcDate.getTimezoneOffset() * 60 * 1000 * -1;
        Date newDate = new Date(utcDate.getTime() + offset);
        String tz_str = null;
        try {

            tz_sdf.setTimeZone(TimeZone.getTimeZone(toTimezone));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tz_str = tz_sdf.format(newDate);

        return tz_str;
    }

    public static String LongTo12HourString(Long ts) {
             String s=null;

           // Returns null when the application time zone is null or empty. Otherwise it formats on
           // a 12-hour clock in the application time zone.
           if(RoomCheckerApplication.getTimezone() != null && !RoomCheckerApplication.getTimezone().equals("")){


            // "hh … a" gives a 12-hour clock with a marker, so 13:05 renders as "01:05:00 PM" in
            // an English locale.
            SimpleDateFormat tz_sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            tz_sdf.setTimeZone(TimeZone.getTimeZone(RoomCheckerApplication.getTimezone()));
            s = tz_sdf.format(ts);
        }
        return s;
    }

    /**
     * This method is used to get current day.
     */
    public static int getDayOfCurrentDate() {
        // Day of month, 1 to 31, in the device default zone.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
