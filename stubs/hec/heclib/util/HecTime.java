/*
 * Stand-in for the HEC-DSS Java library: a time counted in minutes from 01JAN1900 0000.
 */
package hec.heclib.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.Locale;

public class HecTime {

    private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder()
            .parseCaseInsensitive().appendPattern("ddMMMyyyy").toFormatter(Locale.ENGLISH);
    private static final long EPOCH_DAY = LocalDate.of(1900, 1, 1).toEpochDay();
    private static final int DAY = 1440;

    private int minutes;

    /** 0000 of a day given as "DDMONYYYY", e.g. "05MAR1995". */
    public HecTime(String date) {
        minutes = (int) (LocalDate.parse(date, DATE).toEpochDay() - EPOCH_DAY) * DAY;
    }

    public HecTime(int minutes) {
        this.minutes = minutes;
    }

    public void add(int minutes) {
        this.minutes += minutes;
    }

    public int compareTimes(HecTime other) {
        return Integer.compare(minutes, other.minutes);
    }

    /** The minutes from 01JAN1900 0000. */
    public int value() {
        return minutes;
    }

    /** The day the time ends: a time at 0000 is 2400 of the day before. */
    private LocalDate date() {
        return LocalDate.ofEpochDay(EPOCH_DAY + Math.floorDiv(minutes - 1, DAY));
    }

    public int year() {
        return date().getYear();
    }

    public int month() {
        return date().getMonthValue();
    }

    public int day() {
        return date().getDayOfMonth();
    }
}
