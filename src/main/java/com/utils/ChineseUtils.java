/*
 * Turns Chinese text into pinyin with pinyin4j: a full lowercase spelling without tones, every
 * combination of initials for characters with several readings, and a hex dump of the string's
 * bytes. getPinYinHeadChar builds one set of candidate initials for each character, turns the sets
 * into arrays, and hands them to permutationAndCombination, which recurses through them one
 * position at a time to emit each combination. The combinations are then joined with commas and
 * capped at LENGTH_OF_FIRST_LETTER characters.
 */
package com.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 实现汉字、汉字转成拼音、转化成ASCII码
 */
public class ChineseUtils {
    //首字母的长度
    private static final int LENGTH_OF_FIRST_LETTER = 128;

    /**
     * 汉字转成拼音
     * @param chinese
     * @return
     */
    public static String getPingYin(String chinese) {
        if(TextUtils.isEmpty(chinese)){
            return "";
        }
        // Each character in U+4E00 to U+9FA5 is replaced by its first reading in lowercase, with
        // no tone and ü written as v; other characters are copied, so "中a" gives "zhonga".
        char[] chs=chinese.toCharArray();
        String[] pinyin=new String[chs.length];
        String pinyinName="";
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        try    {
            for(int i=0;i<chs.length;i++)    {
                if(Character.toString(chs[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyin=PinyinHelper.toHanyuPinyinStringArray(chs[i], defaultFormat);
                    pinyinName+= pinyin[0];
                }    else    {
                    pinyinName+= Character.toString(chs[i]);
                }
            }
            return pinyinName;
        }
        catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyinName;
    }

    /**
     * 获取字符串中每个字拼音首字母的所有组合，以","分隔
     * @param qh
     * @return
     */
    public static String getPinYinHeadChar(String qh)
    {
        if(TextUtils.isEmpty(qh)){
            return "";
        }
        List<HashSet<String>> mxz = new ArrayList<HashSet<String>>();

        StringBuffer fzf = new StringBuffer();

        for (int i = 0; i < qh.length(); ++i)
        {
            HashSet<String> yz1 = new HashSet<String>();

            char c = qh.charAt(i);
            // Without a format the readings still carry tone digits, but only their first letter
            // is kept, and the set merges readings that share an initial.
            String[] temp = PinyinHelper.toHanyuPinyinStringArray(c);//非汉字时返回null

            if (temp != null)
            {
                for (int j = 0; j < temp.length; ++j)
                {
                    yz1.add(String.valueOf(temp[j].charAt(0)));
                }
            }else{

                // A character with no reading stands for itself in every combination.
                yz1.add(String.valueOf(c));
            }
            mxz.add(yz1);
        }
        List<String[]> goodItem = new ArrayList<String[]>();
        for (HashSet<String> items : mxz) {
            // Order follows HashSet iteration, so the order of the combinations is not fixed.
            String [] array = new String[items.size()];
            int index = 0;
            for (Iterator it = items.iterator(); it.hasNext();) {
                array[index] = (String) it.next();
                index ++;
            }
            goodItem.add(array);
        }

        // For "长a", 长 yields the set {c, z} and a yields {a}, so the output holds "ca" and "za".
        List<String> out = permutationAndCombination(new ArrayList<>(), goodItem, goodItem.get(0), "");//通过排列组合，将每个字的拼音首字母依次组成字符串返回

        for (int i = 0; i < out.size(); i++) {
            fzf.append(out.get(i) + ",");
        }
        String test = fzf.toString();
        // After the cap, cutting at the last comma drops the trailing comma and any item that was
        // cut partway; with no comma left the text is returned as it is.
        if (test.length() > LENGTH_OF_FIRST_LETTER) {
            test = test.substring(0, LENGTH_OF_FIRST_LETTER);
        }
        int end = test.lastIndexOf(",");
        return end < 0 ? test : test.substring(0, end);
    }
    /**
     * 字符串转成ASCII码
     * @param GB2312str
     * @return
     */
    public static String getCnASCII(String GB2312str) {
        if(TextUtils.isEmpty(GB2312str)){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // The bytes come from the platform default charset.
        byte[] bs = GB2312str.getBytes();
        for (int i = 0; i < bs.length; i++) {
            // Each byte is printed as hex with no zero padding, so "A" gives "41" while a byte of
            // 0x0A gives only "a".
            sb.append(Integer.toHexString(bs[i] & 0xff));
        }
        return sb.toString();
    }


    //排列组合
    public static List<String> permutationAndCombination(List<String> out, List<String[]> items, String[] prefixItems, String str) {
        // 外层循环0次或1次
        for (int i = 0; i < items.size(); i++) {
            // List.indexOf compares arrays by identity, so only the pass whose index holds
            // prefixItems does any work; each level appends one entry and recurses into the next
            // array, and only the last array adds finished strings to out.
            if (i != items.indexOf(prefixItems)) {
                continue;
            }

            int columnLength = prefixItems.length;
            // 内层循环 一次或多次
            for (int j = 0; j < columnLength; j++) {
                String tempStr = str + prefixItems[j];
                if (i < (items.size() - 1)) {
                    permutationAndCombination(out, items, items.get(i + 1), tempStr);
                } else if (i == (items.size() - 1)) {
                    out.add(tempStr);
                }
            }
        }
        return out;
    }

}
