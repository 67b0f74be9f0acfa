/*
 * Tree node of named areas: each node has a string id, a name and a list of child nodes of the
 * same type, so the tree can nest to any depth.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * One node of the province/city/district tree read from the area JSON (OptionData).
 */
public class Area {
    private String id;
    private String name;
    private ArrayList<Area> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The empty list is created on first read and then kept, so a leaf reports zero children
     * instead of null.
     */
    public ArrayList<Area> getChild() {
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }

}
