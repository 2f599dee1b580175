/*
 * Declares the registration calls for java.beans property-change listeners, either for every
 * property or for one named property. Per the JavaBeans convention, listeners receive a
 * PropertyChangeEvent naming the property with its old and new values after the change, and unlike
 * vetoable-change listeners they cannot reject it.
 */
package app.editor;

import java.beans.PropertyChangeListener;

public interface PropertyChangeSource {
  /**
   * Add a PropertyChangeListener for all properties.
   *
   * @param listener The PropertyChangeListener to be added
   */
  void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Remove a PropertyChangeListener that was registered
   * for all properties.
   *
   * @param listener The PropertyChangeListener to be removed
   */
  void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * Add a PropertyChangeListener for a specific property.
   *
   * @param propertyName The name of the property to listen on.
   * @param listener     The PropertyChangeListener to be added
   */
  void addPropertyChangeListener(String propertyName,
      PropertyChangeListener listener);

  /**
   * Remove a PropertyChangeListener for a specific property.
   *
   * @param propertyName The name of the property that was listened on.
   * @param listener     The PropertyChangeListener to be removed
   * @see #addPropertyChangeListener(java.lang.String, java.beans.PropertyChangeListener)
   */
  void removePropertyChangeListener(String propertyName,
      PropertyChangeListener listener);
}
