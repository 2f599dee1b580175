// Stand-in for the host platform's named debugger value.
package com.intellij.xdebugger.frame;

public abstract class XNamedValue extends XValue {
    protected final String myName;
    protected XNamedValue(String name) { myName = name; }
    public final String getName() { return myName; }
}
