// Stand-in for the host platform's tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.*;

public class Content extends UserDataHolderBase implements Disposable {
  private JComponent myComponent;
  private String myDisplayName;
  private Icon myIcon;
  private boolean myCloseable = true;
  private boolean myShouldDisposeContent = true;
  private boolean myPinned;
  private Disposable myDisposer;
  private JComponent myPreferredFocusableComponent;
  private String myDescription;
  ContentManager myManager;
  private int myAlerts;

  public Content(JComponent component, String displayName) { myComponent = component; myDisplayName = displayName; }
  public JComponent getComponent() { return myComponent; }
  public void setComponent(JComponent component) { myComponent = component; }
  public String getDisplayName() { return myDisplayName; }
  public void setDisplayName(String name) { myDisplayName = name; if (myManager != null) myManager.updateTab(this); }
  public String getTabName() { return myDisplayName; }
  public Icon getIcon() { return myIcon; }
  /**
   * Only stores the icon; the platform tab fires a property change so its tab redraws, while here
   * only setDisplayName tells the manager.
   */
  public void setIcon(Icon icon) { myIcon = icon; }
  public boolean isCloseable() { return myCloseable; }
  public void setCloseable(boolean closeable) { myCloseable = closeable; }
  public boolean isPinned() { return myPinned; }
  public void setPinned(boolean pinned) { myPinned = pinned; }
  public String getDescription() { return myDescription; }
  public void setDescription(String description) { myDescription = description; }
  public void setShouldDisposeContent(boolean b) { myShouldDisposeContent = b; }
  public boolean shouldDisposeContent() { return myShouldDisposeContent; }
  public void setDisposer(Disposable disposer) { myDisposer = disposer; }
  public Disposable getDisposer() { return myDisposer; }
  public JComponent getPreferredFocusableComponent() { return myPreferredFocusableComponent != null ? myPreferredFocusableComponent : myComponent; }
  public void setPreferredFocusableComponent(JComponent c) { myPreferredFocusableComponent = c; }
  public ContentManager getManager() { return myManager; }
  public boolean isSelected() { return myManager != null && myManager.isSelected(this); }
  public boolean isValid() { return myManager != null; }
  /** Asks for the user's attention, e.g. by highlighting the tab. */
  public void fireAlert() { myAlerts++; }
  public int getAlertCount() { return myAlerts; }
  @Override public void dispose() {
    if (myShouldDisposeContent && myComponent instanceof Disposable) ((Disposable)myComponent).dispose();
    if (myDisposer != null) com.intellij.openapi.util.Disposer.dispose(myDisposer);
  }
  @Override public String toString() { return "Content(" + myDisplayName + ")"; }
}
