/*
 * Process-wide SQLite helper for the server code database, which holds the Code and CodeUpdate
 * tables. getHelper lazily creates one instance that every BaseDao shares. onCreate creates both
 * tables, and any version change drops and recreates them, so stored codes and the update record
 * are lost. getDBDao caches one Dao for each entity class so repeated DAO construction reuses it.
 */
package com.rentaria.servercode.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rentaria.servercode.bean.Code;
import com.rentaria.servercode.bean.CodeUpdate;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ServerCodeDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "ServerCode.db";
    private static ServerCodeDBHelper instance;
    /**
     * Raising this value makes onUpgrade drop both tables; the next update check then finds no
     * record and downloads the codes again.
     */
    private static final int DB_VERSION = 2;
    private Map<String, Dao> daos = new HashMap<>();


    private ServerCodeDBHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized ServerCodeDBHelper getHelper(Context context) {
        // Converting to the application context keeps the singleton from holding on to whatever
        // context the first caller passed.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (ServerCodeDBHelper.class) {
                if (instance == null)
                    instance = new ServerCodeDBHelper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists lets onUpgrade call this again after dropping the tables
            // without failing.
            TableUtils.createTableIfNotExists(connectionSource, Code.class);
            TableUtils.createTableIfNotExists(connectionSource, CodeUpdate.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a table that is already missing does not abort the
            // rebuild.
            TableUtils.dropTable(connectionSource, Code.class, true);
            TableUtils.dropTable(connectionSource, CodeUpdate.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized Dao getDBDao(Class clazz) throws SQLException {
        // The cache is keyed by simple class name, so each entity's Dao is created once by getDao
        // and then returned from the map.
        String className = clazz.getSimpleName();
        Dao dao;
        if (!daos.containsKey(className)) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        } else {
            dao = daos.get(className);
        }
        return dao;
    }

    @Override
    public void close() {
        // Closing the helper clears nothing from the Dao map, which stays on the singleton
        // instance.
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
