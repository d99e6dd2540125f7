/*
 * Converts between Date, Calendar and the text forms the app reads and writes (ISO-like
 * timestamps, plain day keys, display labels, schedule and export bounds) and works out day, week
 * and month ranges. Most conversions go through shared static SimpleDateFormat instances, and most
 * uses are wrapped in a synchronized block on that same instance. Because the instances are
 * shared, a method that sets a format's time zone changes that format for every later caller.
 * Parsers mostly return null and formatters mostly return an empty string on failure, so callers
 * check results rather than catch. Zone shifts are done by adding or subtracting millisecond
 * offsets taken from the device zone, an airport time zone ID or a fractional hour count.
 */
package com.ixvilix.crewmobile.util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so the only state shared between calls is the formatter fields below.
 */
public class DataUtil {

    /**
     * SimpleDateFormat keeps parse and format state inside the instance, which is why readers lock
     * on the instance. None of these declarations sets a time zone, so each starts in the device
     * default zone until a method below sets one.
     */
    public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private static final SimpleDateFormat DATETIME_FORMAT_WITH_SECONDS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat DATE_FORMAT_UNDERSCORE = new SimpleDateFormat("dd_MM_yyyy", Locale.US);
    private static final SimpleDateFormat DATE_FORMAT_WITH_MONTH = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
    private static final SimpleDateFormat DATE_TIME_FORMAT_DAY_MONTH_YEAR = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * The trailing Z is a quoted literal, not a zone letter, so it is only matched or written, and
     * the digits are read and written in the format's own zone.
     */
    private static final DateFormat DATE_TIME_UTC_IN_ISO = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    /**
     * The XXX letters take either "Z" or an offset such as "+02:00", so this pattern does read the
     * offset from the text.
     */
    private static final DateFormat DATE_TIME_UTC_IN_ISO_WITH_TIMEZONE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
    private static final DateFormat DATE_TIME_UTC_IN_ISO_BAD_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    /**
     * The unquoted Z letter takes an RFC 822 offset such as "-0000", which the airport conversions
     * append to force a UTC reading.
     */
    private static final SimpleDateFormat DATE_TIME_WITH_TIMEZONE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
    private static final SimpleDateFormat DATE_TIME_WITH_TIMEZONE_WITH_SECOND = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private static final SimpleDateFormat DATE_TIME_WITH_TIMEZONE_WITHOUT_SECOND = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
    private static final SimpleDateFormat DATE_TIME_FOR_EXPORT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final SimpleDateFormat DATE_TIME_FOR_ISO_WITHOUT_Z_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
    private static final SimpleDateFormat DATE_MONTH_YEAR = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    private static final SimpleDateFormat DATE_MONTH_YEAR_HOUR_MINUTE = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
    private static final SimpleDateFormat DATE_MONTH_HOUR_MINUTE = new SimpleDateFormat("dd MMM, HH:mm", Locale.US);
    private static final SimpleDateFormat DAY_DATE_MONTH = new SimpleDateFormat("EEEE, dd MMM", Locale.US);
    private static final SimpleDateFormat DAY_DATE_MONTH_YEAR = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.US);
    private static final SimpleDateFormat HOUR_MINUTE = new SimpleDateFormat("HH:mm", Locale.US);
    private static final SimpleDateFormat HOUR_MINUTE_SECOND = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private static final SimpleDateFormat DATE = new SimpleDateFormat("dd", Locale.US);
    private static final SimpleDateFormat DATE_MONTH = new SimpleDateFormat("dd MMM", Locale.US);

    /**
     * Formats the epoch value as UTC wall-clock text, then parses that text in
     * DATETIME_FORMAT_WITH_SECONDS's own zone. The result is a Date whose local reading equals the
     * UTC clock, with milliseconds dropped. For example, on a device at UTC+2 an instant of 10:00
     * UTC gives a Date that reads 10:00 locally, which is 08:00 UTC. A parse failure is printed
     * and gives null.
     */
    public static Date getDateInUTC(Long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateInUTC = null;
        try {
            synchronized (DATETIME_FORMAT_WITH_SECONDS) { dateInUTC = DATETIME_FORMAT_WITH_SECONDS.parse(formatter.format(date)); }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateInUTC;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" text. Any exception, including one from null or empty text, gives
     * null.
     */
    public static Date getDateFmStringWithTime(String s) {
        try {
            synchronized (DATETIME_FORMAT) { return DATETIME_FORMAT.parse(s); }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Cuts an ISO-like "dateTtime" string down to "date HH:mm" and then parses it, so a text
     * ending "T10:45:30" becomes a Date at 10:45 with seconds dropped. Input of null or one
     * character becomes "", which parses to null.
     */
    public static Date getFormattedDateTimeString(String s) {
        return DataUtil.getDateFmStringWithTime(DataUtil.formatDateTimeString(s));
    }

    public static String getDateStringWithTime(Date s) {
        try {
            synchronized (DATETIME_FORMAT) { return DATETIME_FORMAT.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * On a null Date the caught exception gives "".
     */
    public static String getDateStringInISO(Date s) {
        try {
            synchronized (DATE_TIME_UTC_IN_ISO) { return DATE_TIME_UTC_IN_ISO.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Tries three layouts in turn: with milliseconds and a literal Z, with milliseconds and no Z,
     * and with a literal Z but no milliseconds. Because parse(String) ignores trailing text, text
     * that carries a Z can also be matched by the no-Z layout.
     */
    public static Date getDateFromIsoString(String s) {
        try {
            synchronized (DATE_TIME_UTC_IN_ISO) { return DATE_TIME_UTC_IN_ISO.parse(s); }
        } catch (Exception ex) {
            try {
                // The called helpers catch their own exceptions and return null, so the inner
                // catch blocks run only on errors those helpers do not catch.
                return getDateFromIsoStringIfThereIsNoZ(s);
            } catch (Exception ex2) {
                try {
                    return getDateFromIsoString_badFormat(s);
                } catch (Exception ex3) {
                    return null;
                }
            }
        }
    }

    /**
     * Reads milliseconds and a real offset. If that fails, it falls back to the literal-Z layout
     * without milliseconds, which reads the digits in that format's own zone.
     */
    public static Date getDateFromIsoStringWithTimeZone(String s) {
        try {
            synchronized (DATE_TIME_UTC_IN_ISO_WITH_TIMEZONE) { return DATE_TIME_UTC_IN_ISO_WITH_TIMEZONE.parse(s); }
        } catch (Exception ex2) {
            try {
                return getDateFromIsoString_badFormat(s);
            } catch (Exception ex3) {
                return null;
            }
        }
    }

    public static Date getDateFromIsoStringIfThereIsNoZ(String s) {
        try {
            synchronized (DATE_TIME_FOR_ISO_WITHOUT_Z_FORMAT) { return DATE_TIME_FOR_ISO_WITHOUT_Z_FORMAT.parse(s); }
        } catch (Exception ex) {
            try {
                return getDateFromIsoString_badFormat(s);
            } catch (Exception ex2) {
                return null;
            }
        }
    }

    /**
     * Writes "yyyy-MM-ddTHH:mm:ss.SSS" with no zone marker. If formatting throws, it tries the
     * literal-Z layout, and when that also fails the result is null, not "".
     */
    public static String getStringFromIsoDateStringIfThereIsNoZ(Date s) {
        try {
            synchronized (DATE_TIME_FOR_ISO_WITHOUT_Z_FORMAT) { return DATE_TIME_FOR_ISO_WITHOUT_Z_FORMAT.format(s); }
        } catch (Exception ex) {
            try {
                return getDateFromIsoString_badFormat(s);
            } catch (Exception ex2) {
                return null;
            }
        }
    }

    /**
     * Last step of the ISO fallback chain: seconds precision and a literal Z, with null on any
     * failure.
     */
    public static Date getDateFromIsoString_badFormat(String s) {
        try {
            synchronized (DATE_TIME_UTC_IN_ISO_BAD_FORMAT) { return DATE_TIME_UTC_IN_ISO_BAD_FORMAT.parse(s); }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Overload that formats instead of parsing. Like its String twin, it returns null on failure.
     */
    public static String getDateFromIsoString_badFormat(Date s) {
        try {
            synchronized (DATE_TIME_UTC_IN_ISO_BAD_FORMAT) { return DATE_TIME_UTC_IN_ISO_BAD_FORMAT.format(s); }
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getDateString(Date s) {
        try {
            synchronized (DATE_FORMAT) { return DATE_FORMAT.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The "yyyy-MM-dd" text the duty swap eligibility check sends. A null date gives null.
     */
    public static String getMinimalEligibilityFormatter(Date s) {
        synchronized (DATE_FORMAT) { return s == null ? null : DATE_FORMAT.format(s); }
    }

    public static Date getDateFromString(String s) {
        try {
            synchronized (DATE_FORMAT) { return DATE_FORMAT.parse(s); }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds a fixed time to the day text: midnight for the start and 23:59:59 for the end of the
     * requested span. A null flag throws on unboxing and is caught, giving "", as does a null
     * Date.
     */
    public static String getDateTimeStringForScheduleRequest(Date s, Boolean isEndOfDay) {
        try {
            if (!isEndOfDay)
                synchronized (DATE_FORMAT) { return DATE_FORMAT.format(s) + "T00:00:00"; }
            else
                synchronized (DATE_FORMAT) { return DATE_FORMAT.format(s) + "T23:59:59"; }

        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Writes "dd_MM_yyyy", which has no characters that cause trouble in a name or path component.
     */
    public static String getDateStringUnderscoreDivided(Date s) {
        try {
            synchronized (DATE_FORMAT_UNDERSCORE) { return DATE_FORMAT_UNDERSCORE.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    public static Date getDateFromStringUnderscored(String s) {
        try {
            synchronized (DATE_FORMAT_UNDERSCORE) { return DATE_FORMAT_UNDERSCORE.parse(s); }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Formats the date in the device zone after first moving it forward by the device's offset
     * now, not the offset at the date itself. At UTC+2 an instant of 08:00 UTC is read as 10:00
     * local and then shown as 12:00. This fits dates that already read UTC clock time in local
     * terms.
     */
    public static String getDateTimeInLocal(Date s) {
        try {
            SimpleDateFormat df = DATE_MONTH_YEAR_HOUR_MINUTE;
            // This sets the zone on the shared formatter without taking its lock, and the zone
            // stays set for later users of DATE_MONTH_YEAR_HOUR_MINUTE.
            df.setTimeZone(TimeZone.getDefault());

            Long ts = s.getTime() + TimeZone.getDefault().getOffset(new Date().getTime());

            return df.format(ts);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Same shift as getDateTimeInLocal, but without the time of day. On a null Date the exception
     * is caught and "" is returned.
     */
    public static String getDateInLocal(Date s) {
        try {
            SimpleDateFormat df = DATE_MONTH_YEAR;
            df.setTimeZone(TimeZone.getDefault());

            Long ts = s.getTime() + TimeZone.getDefault().getOffset(new Date().getTime());
            return df.format(ts);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getDateTime(Date s) {
        try {
            synchronized (DATE_MONTH_YEAR_HOUR_MINUTE) { return DATE_MONTH_YEAR_HOUR_MINUTE.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    public static Date getDateTimefromString(String s) {
        try {
            synchronized (DATE_MONTH_YEAR_HOUR_MINUTE) { return DATE_MONTH_YEAR_HOUR_MINUTE.parse(s); }
        } catch (Exception ex) {
            return null;
        }
    }


    public static String getDateMonthTime(Date s) {
        try {
            synchronized (DATE_MONTH_HOUR_MINUTE) { return DATE_MONTH_HOUR_MINUTE.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns a new Date moved forward by the device's current offset. At UTC+3, a Date reading
     * 06:00 comes back reading 09:00. A null input gives null.
     */
    public static Date getDateTimeLocalFromUTC(Date s) {
        try {
            SimpleDateFormat df = DATE_MONTH_YEAR_HOUR_MINUTE;
            df.setTimeZone(TimeZone.getDefault());

            return new Date(s.getTime() + TimeZone.getDefault().getOffset(new Date().getTime()));
        } catch (Exception ex) {
            return null;
        }

    }

    public static String getTime(Date s) {
        try {
            synchronized (HOUR_MINUTE) { return HOUR_MINUTE.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Applies the same current-offset shift before printing only "HH:mm", and sets the shared
     * HOUR_MINUTE zone to the device default on the way.
     */
    public static String getTimeInLocalFromUTC(Date s) {
        try {
            SimpleDateFormat df = HOUR_MINUTE;
            df.setTimeZone(TimeZone.getDefault());

            return df.format(s.getTime() + TimeZone.getDefault().getOffset(new Date().getTime()));
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getDateStringWithMonth(Date s) {
        try {
            synchronized (DATE_FORMAT_WITH_MONTH) { return DATE_FORMAT_WITH_MONTH.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getDateStringWithDateMonthYear(Date s) {
        try {
            synchronized (DATE_MONTH_YEAR) { return DATE_MONTH_YEAR.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getDateOnly(Date s) {
        try {
            synchronized (DATE) { return DATE.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getDateMonthOnly(Date s) {
        try {
            synchronized (DATE_MONTH) { return DATE_MONTH.format(s); }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Start of an export window: the first of the given month, moved back two days, at 00:00:00.
     * When the previous month has 31 days this is its 30th. Milliseconds stay as they were but are
     * not part of the output pattern.
     */
    public static String getFormattedStartDateForExport(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DAY_OF_MONTH, -2);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        synchronized (DATE_TIME_FOR_EXPORT) { return DATE_TIME_FOR_EXPORT.format(cal.getTime()); }
    }

    /**
     * End of an export window: one month is added first and then the day is set to 2, so even from
     * the 31st the result is the 2nd of the following month at 00:00:00. The window therefore runs
     * past both ends of the month.
     */
    public static String getFormattedEndDateForExport(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, +1);
        cal.set(Calendar.DATE, 2);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        synchronized (DATE_TIME_FOR_EXPORT) { return DATE_TIME_FOR_EXPORT.format(cal.getTime()); }
    }

    /**
     * Reads the same "yyyy-MM-ddTHH:mm:ss" text the export helpers write, and returns null on any
     * failure.
     */
    public static Date getDateFromEditTextString(String date) {
        try {
            synchronized (DATE_TIME_FOR_EXPORT) { return DATE_TIME_FOR_EXPORT.parse(date); }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Turns "dd MMM yyyy" text, with an English month abbreviation, into "yyyy-MM-ddTHH:mm:ss" at
     * 00:00:00. Only a ParseException is caught and turned into "".
     */
    public static String changeFormatOfDateFromString(String date) {
        String changedDate = "";
        try {
            Date a;
            synchronized (DATE_TIME_FORMAT_DAY_MONTH_YEAR) { a = DATE_TIME_FORMAT_DAY_MONTH_YEAR.parse(date); }
            synchronized (DATE_TIME_FOR_EXPORT) { changedDate = DATE_TIME_FOR_EXPORT.format(a); }
        } catch (ParseException exception) {
            return "";
        }
        return changedDate;
    }

    /**
     * Same input layout, but the output is plain "yyyy-MM-dd". An unparsable string gives "".
     */
    public static String changeFormatOfDateFromStringToYYYY_MM_DD(String date) {
        String changedDate = "";
        try {
            Date a;
            synchronized (DATE_TIME_FORMAT_DAY_MONTH_YEAR) { a = DATE_TIME_FORMAT_DAY_MONTH_YEAR.parse(date); }
            synchronized (DATE_FORMAT) { changedDate = DATE_FORMAT.format(a); }
        } catch (ParseException exception) {
            return "";
        }
        return changedDate;
    }

    /**
     * If the weekday layout throws, it falls back to "dd MMM yyyy"; on a null Date that fallback
     * also fails and returns "".
     */
    public static String getDayDateWithoutYear(Date s) {
        try {
            synchronized (DAY_DATE_MONTH) { return DAY_DATE_MONTH.format(s); }
        } catch (Exception ex) {
            return getDateStringWithDateMonthYear(s);
        }
    }

    public static String getDayDateWithYear(Date s) {
        try {
            synchronized (DAY_DATE_MONTH_YEAR) { return DAY_DATE_MONTH_YEAR.format(s); }
        } catch (Exception ex) {
            return getDateStringWithDateMonthYear(s);
        }
    }

    /**
     * Splits on "T" and keeps the date part plus the first five characters after it, so
     * "…T07:30:00" ends in " 07:30". Text of length two or more must contain a T followed by at
     * least five characters, or an index exception reaches the caller.
     */
    public static String getDateTimeString(String dateTime) {
        String formattedDateString = "";
        if (dateTime != null && dateTime.length() > 1) {
            StringBuilder sb = new StringBuilder();
            String[] sp = dateTime.split("T");
            formattedDateString = sb.append(sp[0]).append(" ").append(sp[1].substring(0, 5)).toString();
        }
        return formattedDateString;
    }

    private static String formatDateTimeString(String dateTime) {
        String formattedDateString = "";
        if (dateTime != null && dateTime.length() > 1) {
            StringBuilder sb = new StringBuilder();
            String[] sp = dateTime.split("T");
            formattedDateString = sb.append(sp[0]).append(" ").append(sp[1].substring(0, 5)).toString();
        }
        return formattedDateString;
    }

    /**
     * Returns the part before the first T, or the whole text when there is no T. Null or
     * one-character input gives "".
     */
    public static String parseDateString(String dateTime) {
        String formattedDateString = "";
        if (dateTime != null && dateTime.length() > 1) {
            String[] sp = dateTime.split("T");
            formattedDateString = sp[0];
        }
        return formattedDateString;
    }

    /**
     * Makes a Date whose UTC reading is the airport's local wall clock at the given instant,
     * truncated to the minute. The offset comes from the zone ID when the platform knows it, and
     * then varies with daylight saving at that instant; otherwise GMT hours are turned into
     * milliseconds, so 5.5 gives 19,800,000 (5 h 30 min). Any exception gives null.
     */
    public static Date getDateTimeRecalculatedBasedOnAirportCode(Date date, double GMT, String airportTimeZoneAppNet) {
        //"yyyy-MM-dd'T'HH:mmZ"

        int msFromGMT;

        // The UTC zone must be set before formatting so that the first 16 characters are UTC clock
        // time.
        synchronized (DATE_TIME_WITH_TIMEZONE) { DATE_TIME_WITH_TIMEZONE.setTimeZone(TimeZone.getTimeZone("UTC")); }
        String[] availableIDs = TimeZone.getAvailableIDs();

        try {
            // for using custom timezone use TimeZone.getTimeZone(timeZoneKey) / pattern is: "Region/City"
            if (airportTimeZoneAppNet != null && Arrays.asList(availableIDs).contains(airportTimeZoneAppNet))
                msFromGMT = TimeZone.getTimeZone(airportTimeZoneAppNet).getOffset(date.getTime());
            else
                msFromGMT = (int) Math.round(GMT * (3600000));

            Date fullDate;
            // Cutting to "yyyy-MM-ddTHH:mm" and appending "-0000" drops seconds and the zone
            // suffix, then reads the text back as UTC. The result is the same instant truncated to
            // the minute.
            synchronized (DATE_TIME_WITH_TIMEZONE) { fullDate = DATE_TIME_WITH_TIMEZONE.parse(DATE_TIME_WITH_TIMEZONE.format(date).substring(0,16) + "-0000"); }

            return new Date(fullDate.getTime() + msFromGMT);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Inverse of the airport recalculation: the input's UTC reading is taken as airport local
     * time, truncated to the minute, and the airport offset is subtracted. With a null zone ID the
     * GMT argument is ignored. With an unknown ID and GMT of -3, a Date reading 10:00 UTC becomes
     * 13:00 UTC.
     */
    public static Date getDateInUTCBasedOnInputTimeAndInputTimezone(Date dateForConvert, String airportTimeZoneAppNet,  double GMT) {
        synchronized (DATE_TIME_WITH_TIMEZONE_WITHOUT_SECOND) { DATE_TIME_WITH_TIMEZONE_WITHOUT_SECOND.setTimeZone(TimeZone.getTimeZone("UTC")); }
        String dateInUTC;
        synchronized (DATE_TIME_WITH_TIMEZONE_WITHOUT_SECOND) { dateInUTC = DATE_TIME_WITH_TIMEZONE_WITHOUT_SECOND.format(dateForConvert); }

        Date finalDate = null;
        try {
            // A parse failure is only printed here, and finalDate stays null.
            synchronized (DATE_TIME_WITH_TIMEZONE_WITHOUT_SECOND) { finalDate = DATE_TIME_WITH_TIMEZONE_WITHOUT_SECOND.parse(dateInUTC.substring(0,16) + "-0000"); }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // without a time zone id no offset is applied
        int msFromGMT = 0;
        String[] availableIDs = TimeZone.getAvailableIDs();
        if (airportTimeZoneAppNet != null) {
            if (Arrays.asList(availableIDs).contains(airportTimeZoneAppNet))
                msFromGMT = TimeZone.getTimeZone(airportTimeZoneAppNet).getOffset(dateForConvert.getTime());
            else
                msFromGMT = (int) Math.round(GMT * (3600000));
        }

        // Subtracting turns local time back into UTC, while the other method adds to go from UTC
        // to local.
        Date fullDate = new Date(finalDate.getTime() - msFromGMT);
        return fullDate;
    }

    /**
     * Expects at least eight characters laid out as yyyyMMdd. Shorter keys throw
     * StringIndexOutOfBoundsException, and an unparsable result gives null from getDateFromString.
     */
    public static Date getDateFromDateKey(String key) {
        String dateString = key.substring(0, 4) + "-" + key.substring(4, 6) + "-" + key.substring(6, 8);
        return getDateFromString(dateString);
    }

    public static String createDateKey(String s) {
        return s.replaceAll("-", "");
    }

    /**
     * For the end of a period, one second is subtracted first, so an end exactly at midnight is
     * keyed to the day before it.
     */
    public static String createDateKey(Date calTime, Boolean isEndPeriod) {
        if (!isEndPeriod)
            return getDateString(calTime).replaceAll("-", "");
        else
            return getDateString(new Date(calTime.getTime() - 1000)).replaceAll("-", "");

    }

    public static String getStringDateFromDate(Date date) {
        return createDateKey(getDateString(date));
    }

    /**
     * Keeps the first seven characters, which for "yyyy-MM-dd" text is "yyyy-MM". Shorter text
     * throws.
     */
    public static String getMonthYear(String s) {
        return s.substring(0, 7);
    }

    /**
     * Moves eight calendar days ahead. A start date from getStartDateForFetchingData for the first
     * of a month lies one to seven days earlier, so adding eight lands inside that month.
     */
    public static Date fetchedMonthDate(Date s) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(s);
        cal.add(Calendar.DAY_OF_YEAR, 8);
        return cal.getTime();
    }

    /**
     * Changes and returns the same Calendar object, so the caller's instance loses its time of
     * day.
     */
    public static Calendar getDateWithoutTimePortion(Calendar currentDate) {
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);

        return currentDate;
    }

    /**
     * Works on a copy made in the device zone and sets the time to local midnight. The input Date
     * is not changed.
     */
    public static Date getDateWithoutTimePortion(Date currentDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static Calendar getCalendar(Date refDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(refDate);
        return cal;
    }

    /**
     * Only the day changes; the time of day of refDate is kept.
     */
    public static Date getFirstDayOfMonth(Date refDate) {
        Calendar cal = getCalendar(refDate);

        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * getActualMaximum follows the month's real length, including 29 in a leap February, and the
     * time of day is kept.
     */
    public static Date getLastDayOfMonth(Date refDate) {
        Calendar cal = getCalendar(refDate);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * day uses Calendar weekday numbers, 1 for Sunday through 7 for Saturday. Any other value
     * never matches, and the loop never ends.
     */
    private static Calendar getFirstDayOfWeekCalendarObject(Date refDate, int day) {
        Calendar result = Calendar.getInstance();

        result.setTime(refDate);
        result.clear(Calendar.HOUR_OF_DAY);
        result.clear(Calendar.HOUR);

        // Steps back one day at a time, so a refDate that is already on that weekday is returned
        // as it is.
        while (result.get(Calendar.DAY_OF_WEEK) != day) {
            result.add(Calendar.DATE, -1);
        }

        return result;
    }

    /**
     * One day before the found weekday. With day 1 this is the Saturday before the Sunday on or
     * before refDate.
     */
    private static Date getFirstDayOfWeekMinusOneDay(Date refDate, int day) {
        Calendar result = getFirstDayOfWeekCalendarObject(refDate, day);

        result.add(Calendar.DAY_OF_MONTH, -1);

        return result.getTime();
    }

    public static Date getFirstDayOfWeek(Date refDate, int day) {
        Calendar result = getFirstDayOfWeekCalendarObject(refDate, day);
        return  result.getTime();
    }


    /**
     * Finds the nearest date on or after refDate that falls on the given weekday, counting refDate
     * itself. day must be 1 to 7, as with the week-start search.
     */
    private static Calendar getLastDayOfWeekCalendarObject(Date refDate, int day) {

        Calendar result = Calendar.getInstance();

        int lastDayWeek = day < 7 ? day + 1 : 1;
        result.set(Calendar.DAY_OF_WEEK, lastDayWeek);

        result.setTime(refDate);
        result.clear(Calendar.HOUR_OF_DAY);
        result.clear(Calendar.HOUR);

        if (result.get(Calendar.DATE) == result.getActualMaximum(Calendar.DATE)
                && result.get(Calendar.DAY_OF_WEEK) == day)
            return result;

        int resultDay = result.get(Calendar.DAY_OF_WEEK);
        result.set(Calendar.DAY_OF_WEEK, resultDay);

        // Steps forward at most six times before the weekday matches.
        while (result.get(Calendar.DAY_OF_WEEK) != day) {
            result.add(Calendar.DATE, 1);
        }

        return result;
    }
    /**
     * One day after the found weekday. With day 2 this is the Tuesday after the Monday on or after
     * refDate.
     */
    private static Date getLastDayOfWeekPlusOneDay(Date refDate, int day) {
        Calendar result = getLastDayOfWeekCalendarObject(refDate, day);

        result.add(Calendar.DAY_OF_MONTH, 1);

        return result.getTime();

    }

    public static Date getLastDayOfWeek(Date refDate, int day) {
        Calendar result = getLastDayOfWeekCalendarObject(refDate, day);

        return result.getTime();
    }

    /**
     * Both add helpers change and return the caller's Calendar. add() rolls over month and year,
     * and clamps the day to the end of a shorter month.
     */
    public static Calendar addMonth(Calendar cal) {
        cal.add(Calendar.MONTH, 1);
        return cal;
    }
    public static Calendar addDay(Calendar cal) {
        cal.add(Calendar.DATE, 1);
        return cal;
    }

    /**
     * 86,399,000 ms is one day less one second, so midnight becomes 23:59:59 of the same day.
     */
    public static Date addOneDay(Date cal) {
        return new Date(cal.getTime() + 86399000);
    }
    /**
     * Adds exactly 86,400,000 ms, not a calendar day, so across a daylight-saving change the local
     * clock time moves by an hour.
     */
    public static Date addOneDayWithoutSubtractingSecond(Date cal) {
        return new Date(cal.getTime() + 86400000);
    }

    /**
     * Only the MONTH field is compared, so the same month in different years counts as a match.
     */
    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        return c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    /**
     * Only the day number is compared, so month and year are not checked.
     */
    public static boolean isSameDayOfMonth(Calendar cal, Calendar today) {
        return cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both sides are cut to local midnight before equals, so any two times on the same device-zone
     * day match.
     */
    public static boolean isSameDate(Date firstDate, Date secondDate) {
        return getDateWithoutTimePortion(firstDate).equals(getDateWithoutTimePortion(secondDate));
    }

    /**
     * Builds the local midnight of each day from start to end, counting both. Start at 18:00 on
     * day 5 and end at 01:00 on day 7 give three entries, for days 5, 6 and 7. An end before the
     * start gives an empty list.
     */
    public static ArrayList<Date> getDatesForRange(Date start, Date end) {
        ArrayList<Date> dateList = new ArrayList<>();
        long count = getDaysAmount(start, end);
        for (int c = 0; c < (int) count; c++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDateWithoutTimePortion(start));
            calendar.add(Calendar.DAY_OF_MONTH, c);
            dateList.add(calendar.getTime());
            calendar.clear();
        }
        return dateList;
    }

    /**
     * Gives the plain difference in days, so the same day gives 0 and the next day gives 1.
     */
    public static long getDaysAmountWithoutAddingDay(Date start, Date end) {
        return getDaysAmount(start, end) - 1;
    }

    /**
     * Both arguments are cut to midnight in place, so the caller's Calendars are changed.
     */
    public static long getDaysAmount(Calendar start, Calendar end) {

        long endTime = DataUtil.getDateWithoutTimePortion(end).getTimeInMillis();
        long startTime = DataUtil.getDateWithoutTimePortion(start).getTimeInMillis();

        long diff = endTime - startTime;

        // Rounding absorbs 23- or 25-hour days around daylight-saving changes. A 47-hour span
        // rounds to 2 days, and +1 makes the count include both ends, giving 3.
        return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;

    }

    /**
     * Copies the Dates into fresh Calendars first, so unlike the Calendar overload this one
     * changes nothing it was passed.
     */
    public static long getDaysAmount(Date start, Date end) {

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(start);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(end);


        long endTime = DataUtil.getDateWithoutTimePortion(calendarEnd).getTimeInMillis();
        long startTime = DataUtil.getDateWithoutTimePortion(calendarStart).getTimeInMillis();

        long diff = endTime - startTime;

        return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1;

    }


    /**
     * False for null. The two listed errors from the platform call are printed and also give
     * false.
     */
    public static boolean isCurrentDate(Date date) {

        boolean check = false;

        if (date != null) {
            try {
                check = DateUtils.isToday(date.getTime());
            } catch (UnsatisfiedLinkError | java.lang.NoClassDefFoundError ex) {
                ex.printStackTrace();
            }
        }

        return check;
    }

    /**
     * Changes the passed Calendar in place and returns nothing, unlike getDateWithoutTimePortion.
     */
    public static void setCalendarToStartOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

    }

    /**
     * Milliseconds are set to 999, so the result is the last instant of the local day.
     */
    public static void setCalendarToEndOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Start of the fetch span: the Saturday before the Sunday on or before refDate, keeping
     * refDate's time fields other than the hour fields.
     */
    public static Date getStartDateForFetchingData(Date refDate) {
        return  getFirstDayOfWeekMinusOneDay(refDate, 1);
    }

    /**
     * End of the fetch span: the day after the first Monday on or after the month's last day, so
     * the span covers whole weeks around the month.
     */
    public static Date getEndDateForFetchingData(Date refDate) {
        return  getLastDayOfWeekPlusOneDay(getLastDayOfMonth(refDate), 2);
    }




    /**
     * Each of these helpers builds its own formatter, so they share no state and need no lock. A
     * null Date throws.
     */
    public static String getFullMonthName(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.US); //month's full name
        return sdf.format(date);
    }

    public static String getMonthNameInMMMFormat(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.US); //month's trunk name
        return sdf.format(date);
    }

    public static String getYear(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        return sdf.format(date);
    }

    /**
     * Expects a full English month name, a four-digit year and then the day, separated by spaces.
     * Any failure gives null.
     */
    public static Date parseToDateFromFullDateString(String text) {
        SimpleDateFormat df = new SimpleDateFormat("MMMM yyyy dd", Locale.US);
        try {
            return df.parse(text);
        } catch (Exception err) {
            return null;
        }
    }

    public static String getMonthYear(Date text) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM", Locale.US);
        try {
            return df.format(text);
        } catch (Exception err) {
            return null;
        }
    }


    /**
     * Compared by local day, so any time today is not in the past.
     */
    public static Boolean isInPast(Date date) {
        return getDateWithoutTimePortion(date).before(getDateWithoutTimePortion(Calendar.getInstance().getTime()));
    }

    /**
     * Both bounds are exclusive, so a date equal to startDate or endDate is out of range. Null
     * arguments throw.
     */
    public static Boolean isDateInRange(Date date, Date startDate, Date endDate) {
        return date.after(startDate) && date.before(endDate);
    }

}
