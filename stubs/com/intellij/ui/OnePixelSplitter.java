// Stand-in for the host platform's splitter with a one-pixel divider.
package com.intellij.ui;

public class OnePixelSplitter extends JBSplitter {
  public OnePixelSplitter() { this(false); }
  public OnePixelSplitter(boolean vertical) { super(vertical); setDividerSize(1); }
  public OnePixelSplitter(boolean vertical, float proportion) { super(vertical, proportion); setDividerSize(1); }
  public OnePixelSplitter(String key, float proportion) { super(key, proportion); setDividerSize(1); }
  public OnePixelSplitter(boolean vertical, String key, float proportion) { super(vertical, key, proportion); setDividerSize(1); }
}
