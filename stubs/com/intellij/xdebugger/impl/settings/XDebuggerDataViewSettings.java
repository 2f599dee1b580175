// Stand-in for the host platform's data view settings.
package com.intellij.xdebugger.impl.settings;

public class XDebuggerDataViewSettings {
    private boolean myShowValuesInline = true;
    public boolean isShowValuesInline() { return myShowValuesInline; }
    public void setShowValuesInline(boolean value) { myShowValuesInline = value; }
}
