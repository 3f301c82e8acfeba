package de.greenrobot.dao;

/**
 * Stand-in for greenDAO's Property: one column of a DAO's table, giving where conditions under the
 * short names the app calls. Condition values go to SQL as parameters.
 */
public class Property {

    public final int ordinal;
    public final boolean primaryKey;
    public final String columnName;

    /** type and name tell the entity's field; queries need only the column. */
    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** eq */
    public WhereCondition a(Object value) {
        return new WhereCondition("\"" + columnName + "\"=?", value);
    }

    /** gt */
    public WhereCondition b(Object value) {
        return new WhereCondition("\"" + columnName + "\">?", value);
    }

    /** le */
    public WhereCondition c(Object value) {
        return new WhereCondition("\"" + columnName + "\"<=?", value);
    }

    /** isNotNull */
    public WhereCondition a() {
        return new WhereCondition("\"" + columnName + "\" IS NOT NULL");
    }
}
