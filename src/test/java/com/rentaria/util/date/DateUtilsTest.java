/*
 * Exercises DateUtils on date text: parsing and formatting in several patterns, converting to and
 * from timestamps, counting age from a birth date, and comparing a date text with the current
 * time.
 */
package com.rentaria.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    @Test
    public void parsesLongShortAndTimestampTexts() {
        assertEquals("2020-03-07 08:09:10", DateUtils.format(DateUtils.parse("2020-03-07 08:09:10"), DateUtils.FORMAT_LONG));
        assertEquals("2020年03月07日", DateUtils.format(DateUtils.parse("2020-03-07"), DateUtils.FORMAT_SHORT_CN));
        long stamp = DateUtils.dateStrToTimestamp("2020-03-07 08:09:10");
        // The timestamp goes back in as a decimal string, which is the form that
        // timeStampToDateStr and getDotTim take.
        assertEquals("2020-03-07", DateUtils.timeStampToDateStr(String.valueOf(stamp), DateUtils.FORMAT_SHORT));
        assertEquals("2020.03.07", DateUtils.getDotTim(String.valueOf(stamp)));
        // Slash-separated text matches none of the accepted patterns, so parse yields null instead
        // of throwing; an empty timestamp text gives an empty string.
        assertNull(DateUtils.parse("07/03/2020"));
        assertEquals("", DateUtils.timeStampToDateStr("", DateUtils.FORMAT_SHORT));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        // Thirty years back plus one day puts the birthday tomorrow, so the age is still 29;
        // moving two days back puts it yesterday and gives 30.
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateUtils.getAge(birthday.getTime()));
        birthday.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(30, DateUtils.getAge(birthday.getTime()));
    }

    @Test
    public void birthdayMayNotBeAfterNow() {
        String now = DateUtils.getNow();
        // The result is true when the first date lies before the given now text, so a past
        // birthday passes and a far-future one fails.
        assertTrue(DateUtils.isTodayAfter2hm("2000-01-01 00:00:00", now));
        assertFalse(DateUtils.isTodayAfter2hm("2999-01-01 00:00:00", now));
    }
}
