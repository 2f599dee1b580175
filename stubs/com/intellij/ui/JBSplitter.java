// Stand-in for the host platform's two-part splitter.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class JBSplitter extends JSplitPane {
  private final String mySplitterProportionKey;
  public JBSplitter() { this(false); }
  public JBSplitter(boolean vertical) { this(vertical, 0.5f); }
  public JBSplitter(float proportion) { this(false, proportion); }
  public JBSplitter(boolean vertical, float proportion) { this(vertical, null, proportion); }
  public JBSplitter(String key, float proportion) { this(false, key, proportion); }
  public JBSplitter(boolean vertical, String key, float proportion) {
    super(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
    mySplitterProportionKey = key;
    setResizeWeight(proportion);
    setProportion(proportion);
  }
  public void setFirstComponent(JComponent c) { setLeftComponent(c); }
  public void setSecondComponent(JComponent c) { setRightComponent(c); }
  public JComponent getFirstComponent() { return (JComponent)getLeftComponent(); }
  public JComponent getSecondComponent() { return (JComponent)getRightComponent(); }
  public void setProportion(float proportion) { setResizeWeight(proportion); setDividerLocation((double)proportion); }
  public float getProportion() { return (float)getResizeWeight(); }
  public boolean isVertical() { return getOrientation() == JSplitPane.VERTICAL_SPLIT; }
  /**
   * This method and setSplitterProportionKey do nothing here. The platform splitter honours
   * minimum sizes and saves the proportion under the key.
   */
  public void setHonorComponentsMinimumSize(boolean b) { }
  public void setSplitterProportionKey(String key) { }
}
