/*
 * Maps one search-history row to a LitePal table, where each field becomes a column. Calling
 * saveOrUpdate with no arguments matches an existing row by keyword and type, so the caller must
 * set both before saving. Rows with the same keyword but a different type stay separate.
 */
package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * A search keyword kept on the device: the keyword, the search page type, and when (as text, for ordering).
 */
public class HistoryLitePal extends LitePalSupport {
    private String keyword;
    private int type;
    private String time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** A keyword searched again keeps one row per type: its time is updated, so it moves to the newest place. */
    @Override
    public boolean saveOrUpdate(String... conditions) {
        // Explicit conditions from the caller replace the default keyword-and-type match.
        if (conditions != null && conditions.length > 0) return super.saveOrUpdate(conditions);
        // type goes in as text because LitePal takes condition values as strings; for example,
        // keyword "tea" with type 2 matches on "tea" and "2".
        return super.saveOrUpdate("keyword=? and type=?", keyword, String.valueOf(type));
    }

}
