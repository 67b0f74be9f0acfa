/*
 * Pairs an integer request type with an ordered list of arbitrary values, so both can be carried
 * together and read back later.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Parameters of one request or click: its type and the values that go with it, handed back to the view with the result.
 */
public class BaseParams {
    private int requestType;
    private ArrayList<Object> valueDataList;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public ArrayList<Object> getValueDataList() {
        if (valueDataList == null) {
            valueDataList = new ArrayList<>();
        }
        return valueDataList;
    }

    public void setValueDataList(ArrayList<Object> valueDataList) {
        this.valueDataList = valueDataList;
    }

    public BaseParams() {
    }
    
    /**
     * Each vararg is appended in order through getValueDataList, which creates the list first. For
     * example, new BaseParams(3, a, b) gives type 3 and list [a, b]. With no values the loop never
     * runs, and the list stays null until its first read.
     */
    public BaseParams(int requestType, Object... values) {
        this.requestType = requestType;
        for (Object value : values) {
            getValueDataList().add(value);
        }
    }
}
