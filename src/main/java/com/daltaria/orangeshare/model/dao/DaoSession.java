/*
 * Holds one DAO per entity type for a single session over the shared database. Each DAO gets its
 * own copy of the schema's config. The identity scope set up here, an entity cache keyed by
 * primary key, therefore belongs to this session alone, and the schema's map is left as it was.
 * Entity classes are registered with their DAOs so that the base session's generic methods can
 * route an entity to the right DAO.
 */
package com.daltaria.orangeshare.model.dao;

import com.daltaria.orangeshare.entity.ConfigEntity;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.WelcomeCoverEntity;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig configDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig contactDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig noticeDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig statusDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig statusMessageDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig welcomeCoverDaoConfig;

    private final ConfigEntityDao configDao;
    private final ContactEntityDao contactDao;
    private final NoticeEntityDao noticeDao;
    private final StatusEntityDao statusDao;
    private final StatusMessageEntityDao statusMessageDao;
    private final WelcomeCoverEntityDao welcomeCoverDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning comes first so that the identity scope created next lives on this session's
        // copy, not on the config held in the schema's map. A DAO class not registered in
        // DaoSchema makes get return null, and this line then throws NullPointerException.
        configDaoConfig = daoConfigMap.get(ConfigEntityDao.class).clone();
        configDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeEntityDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        statusDaoConfig = daoConfigMap.get(StatusEntityDao.class).clone();
        statusDaoConfig.initIdentityScope(type);

        statusMessageDaoConfig = daoConfigMap.get(StatusMessageEntityDao.class).clone();
        statusMessageDaoConfig.initIdentityScope(type);

        welcomeCoverDaoConfig = daoConfigMap.get(WelcomeCoverEntityDao.class).clone();
        welcomeCoverDaoConfig.initIdentityScope(type);

        // Each DAO receives its cloned config, so its entity cache belongs to this session only.
        configDao = new ConfigEntityDao(configDaoConfig, this);
        contactDao = new ContactEntityDao(contactDaoConfig, this);
        noticeDao = new NoticeEntityDao(noticeDaoConfig, this);
        statusDao = new StatusEntityDao(statusDaoConfig, this);
        statusMessageDao = new StatusMessageEntityDao(statusMessageDaoConfig, this);
        welcomeCoverDao = new WelcomeCoverEntityDao(welcomeCoverDaoConfig, this);

        // Keyed by entity class: AbstractDaoSession methods such as insert(entity) find the DAO
        // from the entity's class, so an entity class left out here cannot go through them.
        registerDao(ConfigEntity.class, configDao);
        registerDao(ContactEntity.class, contactDao);
        registerDao(NoticeEntity.class, noticeDao);
        registerDao(StatusEntity.class, statusDao);
        registerDao(StatusMessageEntity.class, statusMessageDao);
        registerDao(WelcomeCoverEntity.class, welcomeCoverDao);
    }

    public ConfigEntityDao getConfigDao() {
        return configDao;
    }

    public ContactEntityDao getContactDao() {
        return contactDao;
    }

    /**
     * Repeated calls return the same DAO instance, created once in the constructor for this
     * session.
     */
    public NoticeEntityDao getNoticeEntityDao() {
        return noticeDao;
    }

    public StatusEntityDao getStatusEntityDao() {
        return statusDao;
    }

    public StatusMessageEntityDao getStatusMessageEntityDao() {
        return statusMessageDao;
    }

}
