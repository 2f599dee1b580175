// Stand-in for the host platform's table of classes with instance counts.
package com.intellij.xdebugger.memory.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ClassesTable extends JTable {
    private final List<TypeInfo> myItems = new ArrayList<>();
    private final boolean myOnlyWithInstances;
    private final DefaultTableModel myModel = new DefaultTableModel(new Object[]{"Class", "Count"}, 0) {
        public boolean isCellEditable(int row, int column) { return false; }
    };
    private boolean myBusy;

    /**
     * This stub ignores onlyWithDiff and onlyTracked, which the platform table uses to hide
     * classes with no count change or no tracking.
     */
    public ClassesTable(boolean onlyWithDiff, boolean onlyWithInstances, boolean onlyTracked) {
        myOnlyWithInstances = onlyWithInstances;
        setModel(myModel);
    }
    public void updateContent(Map<? extends TypeInfo, Long> counts) {
        myItems.clear();
        myModel.setRowCount(0);
        counts.forEach((type, count) -> {
            if (myOnlyWithInstances && count == 0) return;
            myItems.add(type);
            myModel.addRow(new Object[]{type.name(), count});
        });
    }
    public void setBusy(boolean busy) { myBusy = busy; }
    public boolean isBusy() { return myBusy; }
    public TypeInfo getSelectedClass() { int row = getSelectedRow(); return row < 0 ? null : myItems.get(convertRowIndexToModel(row)); }
    public TypeInfo getClassByName(String name) {
        for (TypeInfo type : myItems) if (type.name().equals(name)) return type;
        return null;
    }
}
