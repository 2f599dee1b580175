// Stand-in for the host platform's list renderer with group separators and captions.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListItemDescriptor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.util.ui.UIUtil;

import javax.swing.*;
import javax.swing.border.Border;
import java.awt.*;

public class GroupedItemsListRenderer<E> implements ListCellRenderer<E> {
  protected final ListItemDescriptor<E> myDescriptor;
  protected final JPanel myRendererComponent = new JPanel(new BorderLayout());
  protected final SeparatorWithText mySeparatorComponent;
  protected final JLabel myTextLabel = new JLabel();
  protected final JComponent myComponent;

  public GroupedItemsListRenderer(ListItemDescriptor<E> descriptor) {
    myDescriptor = descriptor;
    mySeparatorComponent = createSeparator();
    myComponent = createItemComponent();
    myTextLabel.setBorder(getDefaultItemComponentBorder());
    myTextLabel.setOpaque(true);
  }

  protected SeparatorWithText createSeparator() { return new SeparatorWithText(); }
  /** The component that shows an item (below its separator). */
  protected JComponent createItemComponent() { return myTextLabel; }
  protected Border getDefaultItemComponentBorder() { return BorderFactory.createEmptyBorder(1, 2, 1, 2); }
  protected Color getForeground() { return UIUtil.getListForeground(); }
  protected Color getBackground() { return UIUtil.getListBackground(); }
  protected Color getSelectionForeground() { return UIUtil.getListSelectionForeground(); }
  protected Color getSelectionBackground() { return UIUtil.getListSelectionBackground(); }
  /** Places the separator above the item. */
  protected void layout() {
    myRendererComponent.add(mySeparatorComponent, BorderLayout.NORTH);
    myRendererComponent.add(myComponent, BorderLayout.CENTER);
  }

  @Override public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus) {
    myRendererComponent.removeAll();
    myTextLabel.setBorder(getDefaultItemComponentBorder());
    layout();
    myTextLabel.setText(myDescriptor.getTextFor(value));
    myTextLabel.setIcon(isSelected ? myDescriptor.getSelectedIconFor(value) : myDescriptor.getIconFor(value));
    myTextLabel.setToolTipText(myDescriptor.getTooltipFor(value));
    myTextLabel.setForeground(isSelected ? getSelectionForeground() : getForeground());
    myTextLabel.setBackground(isSelected ? getSelectionBackground() : getBackground());
    // In this stub the separator can show above any row, the first included; the platform's
    // renderer hides a separator without a caption above the first row.
    boolean separator = myDescriptor.hasSeparatorAboveOf(value);
    mySeparatorComponent.setVisible(separator);
    mySeparatorComponent.setCaption(separator ? myDescriptor.getCaptionAboveOf(value) : null);
    myRendererComponent.setBackground(getBackground());
    return myRendererComponent;
  }
}
