/*
 * Checks text and number helpers: the full pinyin of a mixed text, the head letters of each
 * reading, the largest and smallest value of an Object array of integers, and two-decimal
 * formatting.
 */
package com.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextHelpersTest {

    @Test
    public void pinyinExtremesAndNumberFormats() {
        // Characters that are not Chinese, here the space and the digit, pass through unchanged.
        assertEquals("xinjiankang 1", ChineseUtils.getPingYin("心健康 1"));
        // every reading's initial: 重 is zhong or chong
        assertEquals(new HashSet<>(Arrays.asList("zq", "cq")),
                new HashSet<>(Arrays.asList(ChineseUtils.getPinYinHeadChar("重庆").split(","))));
        assertEquals(9, MathUtils.getIntegerArraysMax(new Object[] {3, 9, 4}));
        assertEquals(3, MathUtils.getIntegerArraysMin(new Object[] {3, 9, 4}));
        // 3.456 rounds to 3.46 and 12.3 gains a trailing zero, so both results keep two decimals.
        assertEquals("3.46", NumberUtils.formatDoubleVal(3.456));
        assertEquals("12.30", NumberUtils.formatDoubleVal(12.3));
    }
}
