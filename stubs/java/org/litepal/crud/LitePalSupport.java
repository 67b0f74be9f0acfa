// Stand-in for LitePal 3.x (not served by Maven): the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * Base of the stored models. baseObjId is the row id once the object is saved or read.
 */
public class LitePalSupport {

    protected transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Set by the queries to the id of the row read. */
    public void assignBaseObjId(long id) {
        this.baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or updates its row if it was saved or read before. */
    public boolean save() {
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.table(getClass());
            // Only this object's own column fields are written; real LitePal's save also saves its
            // associations with other models.
            ContentValues values = LitePal.values(this);
            String table = "\"" + LitePal.tableName(getClass()) + "\"";
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id > 0) {
                baseObjId = id;
            }
            return id > 0;
        }
    }

    /**
     * Without conditions like save(). With conditions (a clause with ? and its values): updates the
     * matching rows with this object's values, or inserts it when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.table(getClass());
            String table = "\"" + LitePal.tableName(getClass()) + "\"";
            long firstId = 0;
            Cursor cursor = db.query(table, new String[]{"id"}, conditions[0], LitePal.args(conditions), null, null, "id", "1");
            try {
                if (cursor.moveToFirst()) {
                    firstId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
            if (firstId == 0) {
                baseObjId = 0;
                return save();
            }
            db.update(table, LitePal.values(this), conditions[0], LitePal.args(conditions));
            baseObjId = firstId;
            return true;
        }
    }

    /** Deletes the row of the object; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        synchronized (LitePal.class) {
            int n = LitePal.table(getClass()).delete("\"" + LitePal.tableName(getClass()) + "\"", "id = ?",
                    new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return n;
        }
    }
}
