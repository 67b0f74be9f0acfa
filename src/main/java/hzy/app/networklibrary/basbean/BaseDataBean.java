/*
 * Root of the data beans. Every subclass inherits the two UI flags, and Java serialization of a
 * subclass works as long as that subclass's own fields are serializable.
 */
package hzy.app.networklibrary.basbean;

import java.io.Serializable;

/**
 * Base of the data beans: what the base classes and the request helpers accept as data. Holds the
 * list state the pages keep on any bean: whether it is selected, and whether it shows its edit
 * controls.
 */
public class BaseDataBean implements Serializable {

    /**
     * Selection state of the bean in a list (also set directly as {@code selectBase}).
     */
    public boolean selectBase;

    /**
     * Private, unlike selectBase, so it is reached only through its accessors. Both flags start
     * false.
     */
    private boolean showBianjiBase;

    public boolean isSelectBase() {
        return selectBase;
    }

    public void setSelectBase(boolean selectBase) {
        this.selectBase = selectBase;
    }

    public boolean isShowBianjiBase() {
        return showBianjiBase;
    }

    public void setShowBianjiBase(boolean showBianjiBase) {
        this.showBianjiBase = showBianjiBase;
    }
}
