// Stand-in for the host platform's link telling an Activatable when its component shows or hides.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;

import java.awt.*;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public class UiNotifyConnector implements Disposable, HierarchyListener {
  private final Component myComponent;
  private final Activatable myTarget;
  private boolean myShown;
  public UiNotifyConnector(Component component, Activatable target) {
    myComponent = component; myTarget = target;
    component.addHierarchyListener(this);
    if (component.isShowing()) { myShown = true; target.showNotify(); }
  }
  @Override public void hierarchyChanged(HierarchyEvent e) {
    boolean showing = myComponent.isShowing();
    if (showing == myShown) return;
    myShown = showing;
    if (showing) myTarget.showNotify(); else myTarget.hideNotify();
  }
  @Override public void dispose() { myComponent.removeHierarchyListener(this); }
  public static class Once extends UiNotifyConnector {
    /**
     * Keeps notifying on every show and hide, unlike the platform's Once, which acts only on the
     * first show.
     */
    public Once(Component component, Activatable target) { super(component, target); }
  }
}
