/*
 * Reads the first sheet of an Excel workbook with the jxl library and turns each data row into a
 * Code object. Column 0 holds the numeric code and columns 1 and 2 hold two text fields. Any
 * exception is logged and the rows parsed before it are still returned.
 */
package com.rentaria.util.excel;

import android.text.TextUtils;

import com.rentaria.servercode.bean.Code;
import com.rentaria.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/**
 * @Description:Excel帮助类
 */
public class ExcelUtils {

    // 读取文件
    public static List<Code> readServerCodeExcel(String path) {

        List<Code> list = new ArrayList<>();
        Workbook rwb = null;

        try
        {
            rwb = Workbook.getWorkbook(new File(path));
            Sheet sheet = rwb.getSheet(0);
            // Row 0 is skipped as a header, and the row index i is passed as the Code's first
            // argument.
            for (int i = 1; i < sheet.getRows(); i++) {
                if(TextUtils.isEmpty(sheet.getCell(0,i).getContents()))
                {
                    continue;
                }
                int code = 0;
                String value = sheet.getCell(0,i).getContents();
                // The literal "0XFFFFFF" is mapped by hand because Integer.parseInt rejects hex
                // text; any other non-decimal cell throws, which ends the loop while keeping
                // earlier rows.
                if(value.equals("0XFFFFFF"))
                {
                    code = 0xffffff;
                }else{
                    code = Integer.parseInt(sheet.getCell(0,i).getContents());
                }
                list.add(new Code(i,
                        code, sheet.getCell(1, i).getContents(),
                        sheet.getCell(2, i).getContents()));
            }
        }catch (Exception e)
        {
            LogUtils.e(e);
        }finally
        {
            // Closing in finally releases the workbook even when parsing fails part way.
            if(rwb != null)
            {
                rwb.close();
            }
        }


        return list;
    }
}
