package de.greenrobot.dao.identityscope;

/**
 * Stand-in for greenDAO's IdentityScopeType: the kind of entity cache a session's DAOs keep.
 * Session, the kind the app asks for, keeps one object per row for the whole session.
 */
public enum IdentityScopeType {
    Session
}
