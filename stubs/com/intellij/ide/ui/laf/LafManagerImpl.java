// Stand-in for the host platform's look-and-feel manager: the installed Swing look-and-feels.
package com.intellij.ide.ui.laf;

import com.intellij.ide.ui.LafManager;

import javax.swing.UIManager;

public class LafManagerImpl extends LafManager {
  private UIManager.LookAndFeelInfo current = getDefaultLaf();

  public UIManager.LookAndFeelInfo getDefaultLaf() {
    String name = UIManager.getLookAndFeel() == null ? "Metal" : UIManager.getLookAndFeel().getName();
    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) if (info.getName().equals(name)) return info;
    return new UIManager.LookAndFeelInfo(name, UIManager.getCrossPlatformLookAndFeelClassName());
  }

  public UIManager.LookAndFeelInfo[] getInstalledLookAndFeels() { return UIManager.getInstalledLookAndFeels(); }

  public UIManager.LookAndFeelInfo getCurrentLookAndFeel() { return current; }

  /**
   * Only records the choice and notifies listeners; the platform's manager also installs the
   * look-and-feel in Swing.
   */
  public void setCurrentLookAndFeel(UIManager.LookAndFeelInfo lookAndFeelInfo) { current = lookAndFeelInfo; fireLookAndFeelChanged(); }
}
