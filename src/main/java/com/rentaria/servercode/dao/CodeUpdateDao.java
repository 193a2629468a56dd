/*
 * Update-log access; its single query finds the most recent record used to decide whether codes
 * must be refreshed.
 */
package com.rentaria.servercode.dao;

import android.content.Context;

import com.rentaria.servercode.bean.CodeUpdate;

import java.sql.SQLException;

public class CodeUpdateDao extends BaseDao<CodeUpdate, Integer> {

    public CodeUpdateDao(Context context) {
        super(context);
    }

    /**
     * 查詢最後一次常用代碼更新時間
     * @return 常用代碼更新日誌
     */
    public CodeUpdate queryLastUpdateInfo() {
        CodeUpdate retCodeUpdate = null;
        try {
            // Orders by updateTime descending and takes the first row; returns null when the table
            // is empty or the query fails.
            retCodeUpdate = dao.queryBuilder().orderBy("updateTime", false).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retCodeUpdate;
    }
}
