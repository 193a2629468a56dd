/*
 * Generic ORMLite access layer for a single entity type that subclasses bind through their type
 * arguments. The constructor gets the shared ServerCodeDBHelper and asks it for the cached Dao of
 * the entity class. Each operation delegates to that Dao and catches SQLException, logging it and
 * returning 0 or null instead of throwing. Callers therefore cannot tell a failed call from one
 * that affected no rows.
 */
package com.rentaria.servercode.dao;

import android.content.Context;

import com.rentaria.servercode.sqllite.ServerCodeDBHelper;
import com.rentaria.util.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedUpdate;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;

public class BaseDao<T, K> {
    protected ServerCodeDBHelper serverCodeDbHelper;
    protected Dao<T, K> dao;

    /**
     * The entity class is read from the subclass's generic superclass. For example, CodeDao
     * extends BaseDao<Code, Integer> and yields Code.class; a plain new BaseDao has no
     * ParameterizedType superclass, so the cast throws.
     */
    public BaseDao(Context context){
        serverCodeDbHelper = ServerCodeDBHelper.getHelper(context);
        try {
            dao = serverCodeDbHelper.getDBDao(
                    (Class<?>) (((ParameterizedType) getClass().getGenericSuperclass())
                            .getActualTypeArguments()[0])
            );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一個數據
     *
     * @param t Bean
     * @return 插入數據成功
     */
    public int insert(T t) {
        // A return of 0 covers both "nothing created" and "SQLException caught".
        int retNum = 0;
        try {
            retNum = dao.create(t);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return retNum;
    }

    /**
     * 向數據表 中添加數據
     *
     * @param list 數據
     * @return 插入數據成功
     */
    public int insert(List<T> list) {
        int retNum = 0;
        try {
            // Returns the total number of rows created for the whole list.
            retNum = dao.create(list);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return retNum;
    }

    /**
     * 更新數據表 中的數據
     */
    public int update(T t) {
        int retNum = 0;
        try {
            retNum = dao.update(t);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return retNum;
    }

    /**
     * 自定義更新
     */
    public int update(PreparedUpdate<T> t) {
        int retNum = 0;
        try {
            retNum = dao.update(t);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return retNum;
    }

    /**
     * 根據 ID 查找 数据
     */
    public T queryT(K id) {
        // Returns null both when no row has that id and when the query failed.
        T t = null;
        try {
            t = dao.queryForId(id);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return t;
    }

    /**
     * 查询全部数据
     */
    public List<T> queryAll() {
        // Returns null on error, which differs from the empty list returned for an empty table.
        List<T> lists = null;
        try {
            lists = dao.queryForAll();
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return lists;
    }

    /**
     * 根據實體刪除單條記錄
     */
    public int delete(T t) {
        int retNum = 0;
        try {
            retNum = dao.delete(t);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return retNum;
    }

    /**
     * 刪除多條記錄
     *
     * @param list 需要刪除的集合
     * @return 返回成功刪除數量
     */
    public int delete(List<T> list) {
        int retNum = 0;
        try {
            retNum = dao.delete(list);
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return retNum;
    }

    /**
     * 清空一张表
     *
     * @return 刪除記錄數量
     */
    public int truncateTab() {
        int retNum = 0;
        try {
            // A DeleteBuilder with no where clause deletes every row and returns how many were
            // removed.
            retNum = dao.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtils.e(e);
        }
        return retNum;
    }
}
