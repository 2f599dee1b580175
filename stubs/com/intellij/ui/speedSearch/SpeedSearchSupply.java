// Stand-in for the host platform's speed search attached to a component.
package com.intellij.ui.speedSearch;

import javax.swing.*;

/**
 * Subclasses supply only these two members in this stub, while the platform's class also requires
 * matchingFragments and refreshSelection.
 */
public abstract class SpeedSearchSupply {
  private static final String SPEED_SEARCH_COMPONENT_MARKER = "SPEED_SEARCH_COMPONENT_MARKER";
  public static SpeedSearchSupply getSupply(JComponent component) { return getSupply(component, false); }
  public static SpeedSearchSupply getSupply(JComponent component, boolean evenIfInactive) {
    Object s = component.getClientProperty(SPEED_SEARCH_COMPONENT_MARKER);
    if (!(s instanceof SpeedSearchSupply)) return null;
    SpeedSearchSupply supply = (SpeedSearchSupply)s;
    return evenIfInactive || supply.isPopupActive() ? supply : null;
  }
  protected void installSupplyTo(JComponent component) { component.putClientProperty(SPEED_SEARCH_COMPONENT_MARKER, this); }
  public abstract boolean isPopupActive();
  public abstract String getEnteredPrefix();
}
