/*
 * Checks the pinyin helpers. FirstWord gives the upper-case initial or the full spelling of a
 * Chinese name. ChineseUtils lists the head letters for each reading of a text.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstWordTest {

    @Test
    public void namesGiveTheirPinyinInitialAndFullSpelling() {
        assertEquals("Z", FirstWord.cn2py("张三"));
        assertEquals("ZHANGSAN", FirstWord.cn2pyV2("张三"));
        // ü is written as V in the full spelling, so 吕 gives LV.
        assertEquals("LV", FirstWord.cn2pyV2("吕"));
        // A text that starts with a digit falls into the "#" group.
        assertEquals("#", FirstWord.cn2py("1号"));
    }

    @Test
    public void headCharsListEveryReadingOfEachCharacter() {
        List<String> heads = Arrays.asList(ChineseUtils.getPinYinHeadChar("重庆").split(","));
        assertTrue(heads.contains("zq"));
        assertTrue(heads.contains("cq"));
        // One character with two readings gives exactly two head-letter strings.
        assertEquals(2, heads.size());
    }
}
