package com.daltaria.orangeshare.model.dao;

import com.daltaria.orangeshare.entity.ConfigEntity;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.entity.NoticeEntity;
import com.daltaria.orangeshare.entity.StatusEntity;
import com.daltaria.orangeshare.entity.StatusMessageEntity;
import com.daltaria.orangeshare.entity.WelcomeCoverEntity;

import java.util.Map;

import org.b.a.b.d;
import org.b.a.c_2;

public class DaoSession extends c_2 {

    private final org.b.a.c.a_2 configDaoConfig;
    private final org.b.a.c.a_2 contactDaoConfig;
    private final org.b.a.c.a_2 noticeDaoConfig;
    private final org.b.a.c.a_2 statusDaoConfig;
    private final org.b.a.c.a_2 statusMessageDaoConfig;
    private final org.b.a.c.a_2 welcomeCoverDaoConfig;

    private final ConfigEntityDao configDao;
    private final ContactEntityDao contactDao;
    private final NoticeEntityDao noticeDao;
    private final StatusEntityDao statusDao;
    private final StatusMessageEntityDao statusMessageDao;
    private final WelcomeCoverEntityDao welcomeCoverDao;

    /**
     * The same type value is applied to every DAO config in this session.
     */
    public DaoSession(org.b.a.a.a_2 db, d type, Map<Class<? extends org.b.a.a_2<?, ?>>, org.b.a.c.a_2>
            daoConfigMap) {
        super(db);

        // A DAO class missing from daoConfigMap makes get return null and this line throw
        // NullPointerException.
        configDaoConfig = daoConfigMap.get(ConfigEntityDao.class).a();
        configDaoConfig.a(type);

        contactDaoConfig = daoConfigMap.get(ContactEntityDao.class).a();
        contactDaoConfig.a(type);

        noticeDaoConfig = daoConfigMap.get(NoticeEntityDao.class).a();
        noticeDaoConfig.a(type);

        statusDaoConfig = daoConfigMap.get(StatusEntityDao.class).a();
        statusDaoConfig.a(type);

        statusMessageDaoConfig = daoConfigMap.get(StatusMessageEntityDao.class).a();
        statusMessageDaoConfig.a(type);

        welcomeCoverDaoConfig = daoConfigMap.get(WelcomeCoverEntityDao.class).a();
        welcomeCoverDaoConfig.a(type);

        // The DAOs are built only after every config has been set, because each constructor takes
        // its config.
        configDao = new ConfigEntityDao(configDaoConfig, this);
        contactDao = new ContactEntityDao(contactDaoConfig, this);
        noticeDao = new NoticeEntityDao(noticeDaoConfig, this);
        statusDao = new StatusEntityDao(statusDaoConfig, this);
        statusMessageDao = new StatusMessageEntityDao(statusMessageDaoConfig, this);
        welcomeCoverDao = new WelcomeCoverEntityDao(welcomeCoverDaoConfig, this);

        // Registers each DAO under its entity class; an entity class left out here has no DAO
        // registered in this session.
        a(ConfigEntity.class, configDao);
        a(ContactEntity.class, contactDao);
        a(NoticeEntity.class, noticeDao);
        a(StatusEntity.class, statusDao);
        a(StatusMessageEntity.class, statusMessageDao);
        a(WelcomeCoverEntity.class, welcomeCoverDao);
    }

    public ConfigEntityDao getConfigDao() {
        return configDao;
    }

    public ContactEntityDao getContactDao() {
        return contactDao;
    }

    public NoticeEntityDao getNoticeDao() {
        return noticeDao;
    }

    public StatusEntityDao getStatusDao() {
        return statusDao;
    }

    public StatusMessageEntityDao getStatusMessageDao() {
        return statusMessageDao;
    }

}
