/*
 * Code table access that adds a lookup from a numeric server code to the message shown to the
 * user.
 */
package com.rentaria.servercode.dao;

import android.content.Context;

import com.rentaria.servercode.bean.Code;

import java.sql.SQLException;

public class CodeDao extends BaseDao<Code, Integer> {
    public CodeDao(Context context) {
        super(context);
    }

    /**
     * 根據code查詢Toast Msg
     */
    public String queryByCode(int code) {
        // Three results are possible: "" when no row matches, the toast text when one does, and
        // null if the query threw.
        String retStr = null;
        try {
            // If several rows share the code, only the first one returned is used.
            Code resultCode = dao.queryBuilder().where()
                    .eq("code", code)
                    .queryForFirst();
            if (resultCode == null) {
                retStr = "";
            } else {
                retStr = resultCode.getToastMsg();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retStr;
    }
}
