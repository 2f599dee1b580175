/*
 * Adds a StyleCop section to the general code style options, holding one checkbox and a small
 * note. The checkbox exists only between createComponent and disposeUIResources. Values pass
 * between it and a StyleCopSettings entry through the overloads that take a CodeStyleSettings. The
 * same class also creates that custom settings entry for each settings container.
 */
package com.jetbrains.rider.settings.codeStyle

import com.intellij.application.options.GeneralCodeStyleOptionsProvider
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.ui.VerticalFlowLayout
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.components.JBCheckBox
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.Component

import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class RiderStyleCopConfigurable : CodeStyleSettingsProvider(), GeneralCodeStyleOptionsProvider {
  /**
   * Null before createComponent and after disposeUIResources, which is why every use goes through
   * a safe call.
   */
  private var myEnabled: JBCheckBox? = null

  override fun isModified(settings: CodeStyleSettings?): Boolean {
    // If the checkbox does not exist, the left side is null, so it compares unequal to the stored
    // Boolean.
    return myEnabled?.isSelected != settings?.getCustomSettings(StyleCopSettings::class.java)?.ENABLED
  }

  /**
   * The no-argument isModified and apply do nothing, because all state moves through the overloads
   * that take settings.
   */
  override fun isModified() = false

  override fun apply(settings: CodeStyleSettings?) {
    if (settings != null) {
      // Comparing with true turns a missing checkbox into false.
      settings.getCustomSettings(StyleCopSettings::class.java).ENABLED = myEnabled?.isSelected == true
    }
  }

  override fun createComponent(): JComponent? {
    myEnabled = JBCheckBox("Enable StyleCop support")

    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.LINE_AXIS)

    val optionPanel = JPanel(VerticalFlowLayout())
    panel.border = IdeBorderFactory.createTitledBorder("StyleCop", false)
    optionPanel.add(myEnabled!!)

    val note = JLabel("StyleCop configuration may override the IDE code style settings")
    note.font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL)
    note.border = JBUI.Borders.emptyLeft(20)
    optionPanel.add(note)

    optionPanel.alignmentY = Component.TOP_ALIGNMENT
    panel.add(optionPanel)

    return panel
  }

  override fun apply() {}
  override fun reset(settings: CodeStyleSettings?) {
    if (settings != null) {
      myEnabled?.isSelected = settings.getCustomSettings(StyleCopSettings::class.java).ENABLED
    }
  }

  override fun disposeUIResources() {
    myEnabled = null
  }

  /**
   * With no separate page, createSettingsPage is not expected to be called and only throws.
   */
  override fun hasSettingsPage() = false

  override fun createSettingsPage(settings: CodeStyleSettings?, modelSettings: CodeStyleSettings?): Configurable {
    throw UnsupportedOperationException("Style cop configurable doesn't has own page.");
  }

  /**
   * Gives each settings container its own StyleCopSettings instance, from which the
   * getCustomSettings calls above read.
   */
  override fun createCustomSettings(settings: CodeStyleSettings?): CustomCodeStyleSettings? {
    if (settings != null)
      return StyleCopSettings(settings)
    else
      return null;
  }
}
