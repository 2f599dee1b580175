// Stand-in for the host platform's list of named child values.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.List;

public class XValueChildrenList {
    /**
     * Mutable in this stub, so an add call changes this shared list; the platform's empty list
     * rejects additions.
     */
    public static final XValueChildrenList EMPTY = new XValueChildrenList();
    private final List<String> myNames = new ArrayList<>();
    private final List<XValue> myValues = new ArrayList<>();

    public XValueChildrenList() {}
    public XValueChildrenList(int initialCapacity) {}
    public static XValueChildrenList singleton(XNamedValue value) { XValueChildrenList list = new XValueChildrenList(); list.add(value); return list; }
    public void add(String name, XValue value) { myNames.add(name); myValues.add(value); }
    public void add(XNamedValue value) { add(value.getName(), value); }
    public int size() { return myValues.size(); }
    public String getName(int i) { return myNames.get(i); }
    public XValue getValue(int i) { return myValues.get(i); }
}
