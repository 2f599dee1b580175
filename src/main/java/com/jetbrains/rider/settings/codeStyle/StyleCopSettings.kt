/*
 * Holds the StyleCop enabled flag inside a code style settings container under the "stylecop" tag.
 * Every change to ENABLED is announced to registered property change listeners.
 */
package com.jetbrains.rider.settings.codeStyle

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CustomCodeStyleSettings

import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport

class StyleCopSettings(container: CodeStyleSettings) : CustomCodeStyleSettings("stylecop", container) {
  companion object {
    val PROP_ENABLED = "StyleCop"
  }

  private val propertyChangeSupport = PropertyChangeSupport(this)

  var ENABLED: Boolean = false
    set(value) {
      // The event is fired before the field is assigned, so listeners still read the old value
      // from ENABLED. PropertyChangeSupport sends no event when the old and new values are equal.
      propertyChangeSupport.firePropertyChange(PROP_ENABLED, field, value)
      field = value
    }

  fun addPropertyChangeListener(listener: PropertyChangeListener) {
    propertyChangeSupport.addPropertyChangeListener(listener)
  }

  fun removePropertyChangeListener(listener: PropertyChangeListener) {
    propertyChangeSupport.removePropertyChangeListener(listener)
  }
}
