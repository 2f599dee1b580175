// Stand-in for the host platform's memory view panel.
package com.intellij.xdebugger.memory.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.memory.component.MemoryViewManagerState;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class ClassesFilteredViewBase extends JPanel implements Disposable {
    protected final Project myProject;
    protected final ClassesTable myTable;
    protected boolean myIsActive;
    private final XDebugSession mySession;

    public ClassesFilteredViewBase(XDebugSession session) {
        super(new BorderLayout());
        mySession = session;
        myProject = session.getProject();
        // Each panel starts from default filter settings in this stub, whereas the platform passes
        // the stored memory view state.
        myTable = createClassesTable(new MemoryViewManagerState());
        add(new JScrollPane(myTable), BorderLayout.CENTER);
    }
    protected abstract ClassesTable createClassesTable(MemoryViewManagerState memoryViewManagerState);
    protected abstract void scheduleUpdateClassesCommand(XSuspendContext context);
    protected abstract InstancesWindowBase getInstancesWindow(TypeInfo ref, XDebugSession debugSession);
    protected void viewUpdated() {}
    protected void doActivate() { if (mySession.getSuspendContext() != null) scheduleUpdateClassesCommand(mySession.getSuspendContext()); }
    protected void doPause() {}
    protected void handleClassSelection(TypeInfo ref) {
        if (ref == null) return;
        InstancesWindowBase window = getInstancesWindow(ref, mySession);
        if (window != null) window.setVisible(true);
    }
}
