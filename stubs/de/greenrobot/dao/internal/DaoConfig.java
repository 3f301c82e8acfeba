package de.greenrobot.dao.internal;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for greenDAO's DaoConfig: the table of one DAO class, read from its TABLENAME and its
 * Properties (in ordinal order), and the identity scope of the session that uses it.
 */
public final class DaoConfig implements Cloneable {

    public final SQLiteDatabase db;
    public final String tablename;
    public final String[] allColumns;
    public final Property pkProperty;

    private Map<Object, Object> identityScope;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            Map<Integer, Property> byOrdinal = new HashMap<Integer, Property>();
            for (Field field : Class.forName(daoClass.getName() + "$Properties").getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
                    Property property = (Property) field.get(null);
                    byOrdinal.put(property.ordinal, property);
                }
            }
            allColumns = new String[byOrdinal.size()];
            Property pk = null;
            for (int i = 0; i < allColumns.length; i++) {
                Property property = byOrdinal.get(i);
                allColumns[i] = property.columnName;
                if (property.primaryKey) pk = property;
            }
            pkProperty = pk;
        } catch (Exception e) {
            throw new IllegalStateException("Could not init DaoConfig for " + daoClass, e);
        }
    }

    private DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        allColumns = source.allColumns;
        pkProperty = source.pkProperty;
    }

    /** A copy of the table description without the identity scope. */
    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    /** Session: one cache of entities by key, kept by this config's DAO for the session. */
    public void initIdentityScope(IdentityScopeType type) {
        identityScope = new HashMap<Object, Object>();
    }

    public Map<Object, Object> getIdentityScope() {
        return identityScope;
    }
}
