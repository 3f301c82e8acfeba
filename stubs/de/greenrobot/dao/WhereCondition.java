package de.greenrobot.dao;

import java.util.Date;

/**
 * Stand-in for greenDAO's WhereCondition: an SQL fragment with "?" placeholders and the values
 * bound to them. Dates are bound as epoch milliseconds, the way the DAOs store them.
 */
public class WhereCondition {

    final String sql;
    final Object[] values;

    WhereCondition(String sql, Object... values) {
        this.sql = sql;
        this.values = values;
    }

    static String toArg(Object value) {
        return (value instanceof Date ? (Object) ((Date) value).getTime() : value).toString();
    }
}
