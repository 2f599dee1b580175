// Stand-in for the host platform's "open a browser on launch" form.
package com.intellij.ide.browsers;

import java.awt.GridLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StartBrowserPanel {
  private final JCheckBox myStartBrowserCheckBox = new JCheckBox("After launch");
  private final JTextField myUrlField = new JTextField();
  private final BrowserSelector myBrowserSelector = new BrowserSelector();
  private final JCheckBox myStartJavaScriptDebuggerCheckBox = new JCheckBox("with JavaScript debugger");
  private final JPanel myRoot = new JPanel(new GridLayout(0, 1));

  public StartBrowserPanel() {
    myRoot.add(myStartBrowserCheckBox);
    myRoot.add(myBrowserSelector.getMainComponent());
    myRoot.add(myStartJavaScriptDebuggerCheckBox);
    myRoot.add(myUrlField);
  }

  public JComponent getComponent() { return myRoot; }
  public BrowserSelector getBrowserSelector() { return myBrowserSelector; }
  public JCheckBox getStartJavaScriptDebuggerCheckBox() { return myStartJavaScriptDebuggerCheckBox; }
  public boolean isSelected() { return myStartBrowserCheckBox.isSelected(); }
  public void setSelected(boolean value) { myStartBrowserCheckBox.setSelected(value); }
  public String getUrl() { return myUrlField.getText(); }
  public void setUrl(String url) { myUrlField.setText(url); }

  public void setFromSettings(StartBrowserSettings settings) {
    setSelected(settings.isSelected());
    setUrl(settings.getUrl());
    if (settings.getBrowser() != null) myBrowserSelector.setSelected(settings.getBrowser());
    myStartJavaScriptDebuggerCheckBox.setSelected(settings.isStartJavaScriptDebugger());
  }

  public StartBrowserSettings createSettings() {
    StartBrowserSettings settings = new StartBrowserSettings();
    settings.setSelected(isSelected());
    String url = getUrl();
    settings.setUrl(url == null || url.trim().isEmpty() ? null : url.trim());
    settings.setBrowser(myBrowserSelector.getSelected());
    settings.setStartJavaScriptDebugger(myStartJavaScriptDebuggerCheckBox.isSelected());
    return settings;
  }
}
