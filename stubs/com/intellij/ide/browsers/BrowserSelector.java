// Stand-in for the host platform's browser choice field.
package com.intellij.ide.browsers;

import com.intellij.ui.ComboboxWithBrowseButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class BrowserSelector {
  /**
   * Its browse button does nothing here, whereas the platform's opens the browser settings.
   */
  private final ComboboxWithBrowseButton myCombo = new ComboboxWithBrowseButton(new JComboBox<>(WebBrowserManager.getInstance().getActiveBrowsers().toArray(new WebBrowser[0])));

  public JComponent getMainComponent() { return myCombo; }
  public WebBrowser getSelected() { return (WebBrowser)myCombo.getComboBox().getSelectedItem(); }
  public void setSelected(WebBrowser browser) { myCombo.getComboBox().setSelectedItem(browser); }
}
