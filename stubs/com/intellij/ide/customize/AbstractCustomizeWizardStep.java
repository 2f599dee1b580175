// Stand-in for the host platform's welcome wizard step: a panel with a title, an HTML header and footer, and big toggle-button panels.
package com.intellij.ide.customize;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class AbstractCustomizeWizardStep extends JPanel {
  protected abstract String getTitle();
  protected abstract String getHTMLHeader();
  protected String getHTMLFooter() { return null; }

  /** A panel whose clicks select the button and run the action; so does the button itself. */
  public static JPanel createBigButtonPanel(LayoutManager layout, JToggleButton anchor, Runnable action) {
    JPanel panel = new JPanel(layout);
    panel.addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        if (anchor.isEnabled()) { anchor.setSelected(true); action.run(); }
      }
    });
    anchor.addActionListener(e -> { if (anchor.isSelected()) action.run(); });
    return panel;
  }
}
