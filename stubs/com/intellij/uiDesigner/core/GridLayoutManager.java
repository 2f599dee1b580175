// Stand-in for the host platform's form-designer grid layout, laid out through GridBagLayout.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridLayoutManager extends GridBagLayout {
  private final int myRowCount, myColumnCount;
  private final Insets myMargin;
  private final int myHGap, myVGap;

  public GridLayoutManager(int rowCount, int columnCount) { this(rowCount, columnCount, new Insets(0, 0, 0, 0), -1, -1); }

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
    myRowCount = rowCount;
    myColumnCount = columnCount;
    myMargin = margin;
    myHGap = hGap < 0 ? 5 : hGap;
    myVGap = vGap < 0 ? 5 : vGap;
  }

  public int getRowCount() { return myRowCount; }
  public int getColumnCount() { return myColumnCount; }
  public Insets getMargin() { return myMargin; }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    if (!(constraints instanceof GridConstraints)) { super.addLayoutComponent(comp, constraints); return; }
    GridConstraints gc = (GridConstraints)constraints;
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = gc.column;
    c.gridy = gc.row;
    c.gridwidth = gc.colSpan;
    c.gridheight = gc.rowSpan;
    c.fill = gc.fill == GridConstraints.FILL_BOTH ? GridBagConstraints.BOTH : gc.fill == GridConstraints.FILL_HORIZONTAL
             ? GridBagConstraints.HORIZONTAL : gc.fill == GridConstraints.FILL_VERTICAL ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
    c.anchor = anchor(gc.anchor);
    // Size policies become GridBag weights: 1.0 for want-grow, 0.5 for can-grow only, 0 otherwise,
    // so spare space is shared by weight; the platform's manager has no weights and sizes cells
    // from the policies themselves.
    c.weightx = (gc.hSizePolicy & (GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW)) != 0 ? ((gc.hSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1.0 : 0.5) : 0;
    c.weighty = (gc.vSizePolicy & (GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW)) != 0 ? ((gc.vSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1.0 : 0.5) : 0;
    c.insets = new Insets(gc.row == 0 ? myMargin.top : myVGap / 2, (gc.column == 0 ? myMargin.left : myHGap / 2) + gc.indent * 10,
                          gc.row + gc.rowSpan >= myRowCount ? myMargin.bottom : myVGap / 2, gc.column + gc.colSpan >= myColumnCount ? myMargin.right : myHGap / 2);
    // Sizes are pushed onto the component itself; the platform's manager leaves the component
    // alone and reads them from the constraints when it lays out.
    if (gc.preferredSize != null && comp instanceof javax.swing.JComponent) ((javax.swing.JComponent)comp).setPreferredSize(gc.preferredSize);
    if (gc.minimumSize != null) comp.setMinimumSize(gc.minimumSize);
    if (gc.maximumSize != null) comp.setMaximumSize(gc.maximumSize);
    super.addLayoutComponent(comp, c);
  }

  private static int anchor(int a) {
    boolean n = (a & GridConstraints.ANCHOR_NORTH) != 0, s = (a & GridConstraints.ANCHOR_SOUTH) != 0;
    boolean e = (a & GridConstraints.ANCHOR_EAST) != 0, w = (a & GridConstraints.ANCHOR_WEST) != 0;
    if (n) return w ? GridBagConstraints.NORTHWEST : e ? GridBagConstraints.NORTHEAST : GridBagConstraints.NORTH;
    if (s) return w ? GridBagConstraints.SOUTHWEST : e ? GridBagConstraints.SOUTHEAST : GridBagConstraints.SOUTH;
    return w ? GridBagConstraints.WEST : e ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
  }

}
