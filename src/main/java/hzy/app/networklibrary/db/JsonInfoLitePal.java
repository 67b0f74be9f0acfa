/*
 * Maps one cached JSON payload to a LitePal table row keyed by type and objectId. Calling
 * saveOrUpdate with no arguments overwrites the row that has the same pair or inserts a new one,
 * so saving this way keeps at most one row per pair. The two time fields are stored as the caller
 * sets them and are never filled in by this class.
 */
package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * A JSON string cached on the device (type: what it is, objectId: whose), with when it was stored.
 */
public class JsonInfoLitePal extends LitePalSupport {
    private String type;
    /**
     * Defaults to 0 when never set, so payloads saved without an owner share the objectId 0 row
     * within their type.
     */
    private int objectId;
    private String jsonStr;
    /**
     * Plain longs set by the caller; nothing here checks that start comes before end.
     */
    private long createTimeLongStart;
    private long createTimeLongEnd;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public long getCreateTimeLongStart() {
        return createTimeLongStart;
    }

    public void setCreateTimeLongStart(long createTimeLongStart) {
        this.createTimeLongStart = createTimeLongStart;
    }

    public long getCreateTimeLongEnd() {
        return createTimeLongEnd;
    }

    public void setCreateTimeLongEnd(long createTimeLongEnd) {
        this.createTimeLongEnd = createTimeLongEnd;
    }

    /** One cached row per type and owner: storing again replaces it, so the last one stored is read back. */
    @Override
    public boolean saveOrUpdate(String... conditions) {
        // Explicit conditions from the caller replace the default type-and-objectId match.
        if (conditions != null && conditions.length > 0) return super.saveOrUpdate(conditions);
        // objectId goes in as text because LitePal takes condition values as strings; for example,
        // objectId 5 is matched with "5".
        return super.saveOrUpdate("type=? and objectId=?", type, String.valueOf(objectId));
    }

}
