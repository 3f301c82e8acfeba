package de.greenrobot.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for greenDAO's QueryBuilder under the short names the app calls: where conditions are
 * joined with AND and their values bound as SQL parameters.
 */
public class QueryBuilder<T> {

    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> conditions = new ArrayList<WhereCondition>();

    QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    /** where */
    public QueryBuilder<T> a(WhereCondition cond, WhereCondition... condMore) {
        conditions.add(cond);
        Collections.addAll(conditions, condMore);
        return this;
    }

    /** list */
    public List<T> b() {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        for (WhereCondition condition : conditions) {
            if (where.length() > 0) where.append(" AND ");
            where.append(condition.sql);
            for (Object value : condition.values) args.add(WhereCondition.toArg(value));
        }
        return dao.query(where.length() == 0 ? null : where.toString(), args.toArray(new String[0]));
    }
}
