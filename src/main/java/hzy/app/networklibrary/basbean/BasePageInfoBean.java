/*
 * Generic page of results: the items of type T plus the paging counters that came with them. The
 * list getter never returns null, so callers can iterate or append without a check.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Page wrapper of the list endpoints: list, the echoed pageNum, isLastPage (getter isIsLastPage) and total.
 */
public class BasePageInfoBean<T> extends BaseDataBean {
    private int pageNum;
    private int pageSize;
    private int total;
    private int pages;
    /**
     * Starts true, so a page that never had the flag set counts as the last one, and a pager
     * reading it stops instead of asking for more.
     */
    private boolean isLastPage = true;
    private ArrayList<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    /** Same as isIsLastPage() (read as isLastPage). */
    public boolean getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Created empty on first read and stored, so items added to the returned list stay in the
     * bean. An empty page reads as size 0.
     */
    public ArrayList<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

}
