/*
 * Declares the registration calls for java.beans vetoable-change listeners, either for every
 * property or for one named property. Under the JavaBeans convention, such a listener can throw
 * PropertyVetoException from vetoableChange to reject a proposed change before it takes effect.
 */
package app.editor;

import java.beans.VetoableChangeListener;

public interface VetoableChangeSource {
  /**
   * Remove a VetoableChangeListener.
   *
   * @param listener The VetoableChangeListener to be removed
   */
  void removeVetoableChangeListener(VetoableChangeListener listener);

  /**
   * Add a VetoableChangeListener.
   *
   * @param listener The VetoableChangeListener to be added
   */
  void addVetoableChangeListener(VetoableChangeListener listener);

  /**
   * Remove a VetoableChangeListener for a specific property.
   *
   * @param propertyName The name of the property that was listened on.
   * @param listener     The VetoableChangeListener to be removed
   */
  void removeVetoableChangeListener(String propertyName,
      VetoableChangeListener listener);

  /**
   * Add a VetoableChangeListener for a specific property.
   *
   * @param propertyName The name of the property to listen on.
   * @param listener     The VetoableChangeListener to be added
   */
  void addVetoableChangeListener(String propertyName,
      VetoableChangeListener listener);
}
