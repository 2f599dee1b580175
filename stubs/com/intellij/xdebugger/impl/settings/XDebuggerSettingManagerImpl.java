// Stand-in for the host platform's debugger settings manager.
package com.intellij.xdebugger.impl.settings;

public class XDebuggerSettingManagerImpl {
    private static final XDebuggerSettingManagerImpl ourInstance = new XDebuggerSettingManagerImpl();
    private final XDebuggerDataViewSettings myDataViewSettings = new XDebuggerDataViewSettings();
    public static XDebuggerSettingManagerImpl getInstanceImpl() { return ourInstance; }
    public XDebuggerDataViewSettings getDataViewSettings() { return myDataViewSettings; }
}
