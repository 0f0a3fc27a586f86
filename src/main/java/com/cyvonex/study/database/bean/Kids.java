/*
 * Holds one student record whose single key, kidId, links both a kid object and a cookies object,
 * plus a list of reset cookies. The getters for the linked objects succeed only while the key each
 * was set under still equals kidId. Each linked setter rewrites kidId, so setting one link can
 * invalidate the other. The list getter fails until a list is set, while the plain value getters
 * return the stored objects without any key check.
 */
package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.KidsDao;

import java.util.List;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

public class Kids {
    /**
     * This is the one key for both linked objects. Changes made through setKidId, setKid or
     * setSetCookies decide which of getKid and getSetCookies still succeed.
     */
    private Long kidId;
    private String studentTypeSelectImg;
    private KidsSingle kid;
    private Long kids_parentId;
    private KidsCookies setCookies;
    private String rightText;
    private String leftClassHour;
    private int isCurrentKid = 0;   //是否是当前学生 1是 0否
    private List<ReSetCookies> reSetCookies;

    private transient DaoSession daoSession;

    private transient KidsDao myDao;

    /**
     * Holds the kidId value from when kid was last set. It is null until setKid runs, whichever
     * constructor was used.
     */
    private transient Long kid__resolvedKey;

    private transient Long setCookies__resolvedKey;

    /**
     * Leaves kid and setCookies unset, so getKid and getSetCookies throw even when kidId is
     * non-null.
     */
    public Kids(int isCurrentKid, String studentTypeSelectImg, Long kids_parentId, Long kidId, String rightText, String leftClassHour) {
        this.isCurrentKid = isCurrentKid;
        this.studentTypeSelectImg = studentTypeSelectImg;
        this.kids_parentId = kids_parentId;
        this.kidId = kidId;
        this.rightText = rightText;
        this.leftClassHour = leftClassHour;
    }

    public Kids() {

    }

    public Long getKidId() {
        return this.kidId;
    }

    public void setKidId(Long kidId) {
        this.kidId = kidId;
    }

    public String getStudentTypeSelectImg() {
        return this.studentTypeSelectImg;
    }

    public void setStudentTypeSelectImg(String studentTypeSelectImg) {
        this.studentTypeSelectImg = studentTypeSelectImg;
    }

    /**
     * Returns the stored kid with no key check, unlike getKid.
     */
    public KidsSingle getKidsSingleValue() {
        return this.kid;
    }

    public Long getKids_parentId() {
        return this.kids_parentId;
    }

    public void setKids_parentId(Long kids_parentId) {
        this.kids_parentId = kids_parentId;
    }

    public KidsCookies getSetCookiesValue() {
        return this.setCookies;
    }

    public String getRightText() {
        return this.rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getLeftClassHour() {
        return this.leftClassHour;
    }

    public void setLeftClassHour(String leftClassHour) {
        this.leftClassHour = leftClassHour;
    }

    public int getIsCurrentKid() {
        return this.isCurrentKid;
    }

    public void setIsCurrentKid(int isCurrentKid) {
        this.isCurrentKid = isCurrentKid;
    }

    /**
     * Fails when no cookies are loaded.
     */
    public List<ReSetCookies> getReSetCookies() {
        // The list is null before any set and after resetReSetCookies, so a list must be set
        // first. An empty list is returned as is.
        if (reSetCookies == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return reSetCookies;
    }

    public void setReSetCookies(List<ReSetCookies> reSetCookies) {
        this.reSetCookies = reSetCookies;
    }

    public synchronized void resetReSetCookies() {
        reSetCookies = null;
    }

    /**
     * Fails unless the kid was set for the current kidId.
     */
    public KidsSingle getKid() {
        Long __key = this.kidId;
        // Example: setKid with an object whose id is 5 stores 5 here and in kidId. A later
        // setKidId(6) makes this check fail and throw.
        if (kid__resolvedKey == null || !kid__resolvedKey.equals(__key)) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return kid;
    }

    public void setKid(KidsSingle kid) {
        // Locks this object so the kid, kidId and its resolved key change together. Passing null
        // clears kidId and the key, so getKid then throws.
        synchronized (this) {
            this.kid = kid;
            kidId = kid == null ? null : kid.getId();
            kid__resolvedKey = kidId;
        }
    }

    /**
     * Fails unless the cookies were set for the current kidId.
     */
    public KidsCookies getSetCookies() {
        Long __key = this.kidId;
        if (setCookies__resolvedKey == null || !setCookies__resolvedKey.equals(__key)) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return setCookies;
    }

    public void setSetCookies(KidsCookies setCookies) {
        synchronized (this) {
            this.setCookies = setCookies;
            // Overwrites the kidId that kid also uses. After setKid with id 5 and then this with
            // id 7, kidId is 7, and getKid throws because its key is still 5.
            kidId = setCookies == null ? null : setCookies.getId();
            setCookies__resolvedKey = kidId;
        }
    }

    /**
     * Always fails: the entity is not attached to a DAO session.
     */
    public void delete() {
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Always fails: the entity is not attached to a DAO session.
     */
    public void refresh() {
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Always fails: the entity is not attached to a DAO session.
     */
    public void update() {
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
    }
}
