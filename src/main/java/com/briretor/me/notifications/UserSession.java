package com.briretor.me.notifications;

import android.content.ContextWrapper;

import com.briretor.me.application.BriretorApplication;
import com.briretor.me.model.dao.BriretorDaoSession;
import com.briretor.me.model.dao.Briretor;
import com.briretor.me.model.dao.UserDao;

/**
 * Represents Current User Session we are working with.
 *
 */
public class UserSession extends ContextWrapper {
    private final static String TAG = UserSession.class.getName();
    /**
     * Set at class load, so the application database must already exist.
     */
    static BriretorDaoSession dao = BriretorApplication.getInstance().getDatabase();
    static UserDao userDao = dao.getUserDao();

    /**
     * get(0) throws IndexOutOfBoundsException when no user is stored. With several users, the
     * first is returned.
     */
    public static Briretor getCurrentUser() {
        //There is a assumption here that we will only have one user in application.
        return (Briretor) userDao.loadAll().get(0);
    }

    /**
     * There is no base context, so inherited Context methods can't be used on an instance.
     */
    protected UserSession() {
        super(null);
    }
}
