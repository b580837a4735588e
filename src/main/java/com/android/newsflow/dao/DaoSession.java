/*
 * Binds one AdEntityDao and one HomeTopicDao to a database for a single session. Each DAO gets its
 * own copy of the master's config, so its identity scope belongs to this session alone.
 */
package com.android.newsflow.dao;

import com.android.newsflow.dao.bean.AdEntity;
import com.android.newsflow.dao.bean.HomeTopic;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the news flow database, holding one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adEntityDaoConfig;
    private final DaoConfig homeTopicDaoConfig;

    private final AdEntityDao adEntityDao;
    private final HomeTopicDao homeTopicDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned before initIdentityScope so the scope made here is not shared with other sessions
        // from the same DaoMaster; get() relies on DaoMaster having registered this DAO class.
        adEntityDaoConfig = daoConfigMap.get(AdEntityDao.class).clone();
        adEntityDaoConfig.initIdentityScope(type);

        homeTopicDaoConfig = daoConfigMap.get(HomeTopicDao.class).clone();
        homeTopicDaoConfig.initIdentityScope(type);

        adEntityDao = new AdEntityDao(adEntityDaoConfig, this);
        homeTopicDao = new HomeTopicDao(homeTopicDaoConfig, this);

        // Registering by entity class lets the base session's generic calls find the right DAO.
        registerDao(AdEntity.class, adEntityDao);
        registerDao(HomeTopic.class, homeTopicDao);
    }

    /**
     * Empties both identity caches, so later loads build new objects from the rows.
     */
    public void clear() {
        adEntityDaoConfig.clearIdentityScope();
        homeTopicDaoConfig.clearIdentityScope();
    }

    public AdEntityDao getAdEntityDao() {
        return adEntityDao;
    }

    public HomeTopicDao getHomeTopicDao() {
        return homeTopicDao;
    }
}
