package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.NetWorkRetryDao;

import java.util.List;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Retry settings with a host list. All numeric fields are boxed and may be null, so unboxing them
 * can throw NullPointerException.
 */
public class NetWorkRetry {
    private Long id;
    private Long tryNum;
    private Long timeSpace;
    private Long currentIndex;
    private Long timeOut;
    private List<NetWorkRetryHost> hostList;
    private transient DaoSession daoSession;
    private transient NetWorkRetryDao myDao;
    /**
     * The host list is not set here and no setter exists, so getHostList throws after
     * construction.
     */
    public NetWorkRetry(Long id, Long tryNum, Long timeSpace, Long currentIndex, Long timeOut) {
        this.id = id;
        this.tryNum = tryNum;
        this.timeSpace = timeSpace;
        this.currentIndex = currentIndex;
        this.timeOut = timeOut;
    }
    public NetWorkRetry() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getTryNum() {
        return this.tryNum;
    }
    public void setTryNum(Long tryNum) {
        this.tryNum = tryNum;
    }
    public Long getTimeSpace() {
        return this.timeSpace;
    }
    public void setTimeSpace(Long timeSpace) {
        this.timeSpace = timeSpace;
    }
    /**
     * The code here does not check currentIndex against the size of the host list.
     */
    public Long getCurrentIndex() {
        return this.currentIndex;
    }
    public void setCurrentIndex(Long currentIndex) {
        this.currentIndex = currentIndex;
    }
    public Long getTimeOut() {
        return this.timeOut;
    }
    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }
    /** Fails when no hosts are loaded. */
    public List<NetWorkRetryHost> getHostList() {
        if (hostList == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return hostList;
    }
    /**
     * After this, getHostList throws.
     */
    public synchronized void resetHostList() {
        hostList = null;
    }
    /** Always fails: the entity is not attached to a DAO session. */
    public void delete() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /** Always fails: the entity is not attached to a DAO session. */
    public void refresh() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /** Always fails: the entity is not attached to a DAO session. */
    public void update() {
        throw new DaoException("Entity is detached from DAO context");
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
    }
}
