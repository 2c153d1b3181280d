/*
 * Holds the greenDAO session for the HistoryBean entity. The constructor takes that entity's DAO
 * config from the passed map, gives its own copy an identity scope of the requested type, builds
 * the DAO on that copy and registers it, so the base session can route HistoryBean operations to
 * it. clear() empties the cached scope.
 */
package com.example.bjchaoyang.mdao;

import com.example.bjchaoyang.GsonBean.HistoryBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: Knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyBeanDaoConfig;

    private final HistoryBeanDao historyBeanDao;



    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config held in the map; the
        // map needs a HistoryBeanDao entry, or get returns null and the clone call throws.
        historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);
        registerDao(HistoryBean.class, historyBeanDao);
    }
    
    /**
     * Drops the cached entity instances, so later loads read rows from the database again.
     */
    public void clear() {
        historyBeanDaoConfig.clearIdentityScope();
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

}
