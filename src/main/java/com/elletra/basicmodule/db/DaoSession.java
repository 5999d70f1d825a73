/*
 * Session holding the history DAO. The constructor copies the master's configuration for
 * BrowsingComicHistoryEntityDao and gives the copy an identity scope of the requested type. It
 * then registers the DAO under its entity class, so greenDAO's generic session methods find it.
 */
package com.elletra.basicmodule.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the DAOs, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig browsingComicHistoryEntityDaoConfig;
    private final BrowsingComicHistoryEntityDao browsingComicHistoryEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity cache separate from other sessions made by the
        // same master.
        browsingComicHistoryEntityDaoConfig = daoConfigMap.get(BrowsingComicHistoryEntityDao.class).clone();
        browsingComicHistoryEntityDaoConfig.initIdentityScope(type);
        browsingComicHistoryEntityDao = new BrowsingComicHistoryEntityDao(browsingComicHistoryEntityDaoConfig, this);
        registerDao(BrowsingComicHistoryEntity.class, browsingComicHistoryEntityDao);
    }

    public void clear() {
        // Empties this session's entity cache, so later loads build objects from the rows again.
        browsingComicHistoryEntityDaoConfig.clearIdentityScope();
    }

    public BrowsingComicHistoryEntityDao getBrowsingComicHistoryEntityDao() {
        return browsingComicHistoryEntityDao;
    }
}
