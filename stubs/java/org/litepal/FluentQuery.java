// Stand-in for LitePal 3.x (not served by Maven): the members this app calls.
package org.litepal;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

/**
 * A query built by LitePal.where(...): conditions, then an order, then one of the find calls.
 */
public class FluentQuery {

    String[] conditions;
    String order;

    FluentQuery() {
    }

    /** SQL order, e.g. "time desc". */
    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    /** All matching rows. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, order, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** find() on a background thread; listen() gets the rows on the main thread. */
    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        final String[] c = conditions;
        final String o = order;
        return new FindMultiExecutor<>(() -> LitePal.query(modelClass, c, o, null));
    }
}
