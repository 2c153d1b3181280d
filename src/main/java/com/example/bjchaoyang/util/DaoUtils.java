/*
 * Lazily creates one greenDAO session on the search_history database. Through it the class reads
 * all HistoryBean rows, inserts one, or clears them all.
 */
package com.example.bjchaoyang.util;

import com.example.bjchaoyang.GsonBean.HistoryBean;
import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.mdao.DaoMaster;
import com.example.bjchaoyang.mdao.DaoSession;
import com.example.bjchaoyang.mdao.HistoryBeanDao;

import java.util.List;

/**
 * 搜索历史数据库（greenDAO）：读取、插入、清空
 */
public class DaoUtils {

    private static final String DB_NAME = "search_history.db";
    private static DaoUtils daoUtils;
    private final DaoSession daoSession;

    private DaoUtils() {
        // Reads MyApp.context, so that must be set before the first call. DevOpenHelper drops and
        // recreates tables when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApp.context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized so concurrent first calls create only one session.
     */
    public static synchronized DaoUtils getDaoUtils() {
        if (daoUtils == null) {
            daoUtils = new DaoUtils();
        }
        return daoUtils;
    }

    /**
     * 全部历史，最近的在前
     */
    public List<HistoryBean> LoadAll() {
        // Newest-first order relies on ids growing with insertion.
        return daoSession.getHistoryBeanDao().queryBuilder()
                .orderDesc(HistoryBeanDao.Properties.Id).list();
    }

    public void Insetin(String name) {
        // A null id lets the database assign one; inserting the same name twice stores two rows.
        daoSession.getHistoryBeanDao().insert(new HistoryBean(null, name));
    }

    public void deteleDate() {
        daoSession.getHistoryBeanDao().deleteAll();
    }
}
