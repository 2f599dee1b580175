// Stand-in for the host platform's split pane whose second part folds away under a titled toggle.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public abstract class SplitterWithSecondHideable {
  public interface OnOffListener<T> {
    void on(T hideableHeight);
    void off(T hideableHeight);
  }

  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final JSplitPane mySplit;
  private final JToggleButton myToggle;
  private JComponent myDetails;

  public SplitterWithSecondHideable(boolean vertical, String title, JComponent firstComponent, OnOffListener<Integer> listener) {
    mySplit = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
    mySplit.setTopComponent(firstComponent);
    myToggle = new JToggleButton(title, true);
    JPanel second = new JPanel(new BorderLayout());
    second.add(myToggle, BorderLayout.NORTH);
    mySplit.setBottomComponent(second);
    myComponent.add(mySplit, BorderLayout.CENTER);
    myToggle.addActionListener(e -> {
      JComponent details = details();
      details.setVisible(myToggle.isSelected());
      int height = details.getHeight();
      if (myToggle.isSelected()) {
        mySplit.setDividerLocation((double)getSplitterInitialProportion());
        listener.on(height);
      }
      else {
        mySplit.resetToPreferredSizes();
        listener.off(height);
      }
    });
    SwingUtilities.invokeLater(() -> {
      second.add(details(), BorderLayout.CENTER);
      mySplit.setResizeWeight(getSplitterInitialProportion());
    });
  }

  private JComponent details() {
    if (myDetails == null) myDetails = createDetails();
    return myDetails;
  }

  protected abstract JComponent createDetails();
  protected abstract float getSplitterInitialProportion();

  public JComponent getComponent() { return myComponent; }
}
