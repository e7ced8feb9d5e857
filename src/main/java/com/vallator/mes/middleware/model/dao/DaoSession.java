/*
 * Builds one session's DAOs from the master's config map. Each DAO config is cloned and given this
 * session's identity scope, then the DAOs are made from those copies. Each DAO is registered under
 * its entity class, so generic session calls on AccountInfo or NetworkDataEntity objects reach the
 * right DAO.
 */
package com.vallator.mes.middleware.model.dao;

import com.vallator.mes.middleware.model.bean.AccountInfo;
import com.vallator.mes.middleware.model.bean.NetworkDataEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountInfoDaoConfig;
    private final DaoConfig networkDataEntityDaoConfig;

    private final AccountInfoDao accountInfoDao;
    private final NetworkDataEntityDao networkDataEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning lets initIdentityScope set up this session's copy, not the entry in the master's
        // map; a DAO class absent from the map gives null here and the clone call throws.
        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        accountInfoDaoConfig.initIdentityScope(type);

        networkDataEntityDaoConfig = daoConfigMap.get(NetworkDataEntityDao.class).clone();
        networkDataEntityDaoConfig.initIdentityScope(type);

        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);
        networkDataEntityDao = new NetworkDataEntityDao(networkDataEntityDaoConfig, this);

        // Maps the entity class to its DAO for the session's generic insert, load and delete
        // calls.
        registerDao(AccountInfo.class, accountInfoDao);
        registerDao(NetworkDataEntity.class, networkDataEntityDao);
    }

    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

    public NetworkDataEntityDao getNetworkDataEntityDao() {
        return networkDataEntityDao;
    }
}
