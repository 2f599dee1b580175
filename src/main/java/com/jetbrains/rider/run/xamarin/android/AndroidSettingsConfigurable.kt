/*
 * Binds an Android settings page to a shared settings model. The SDK and NDK path fields are
 * checked on every edit. Valid paths are written to the model at once, while apply writes whatever
 * the fields hold. reset copies the model into the fields, and isModified compares the two.
 */
package com.jetbrains.rider.run.xamarin.android

import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.ui.DocumentAdapter
import com.jetbrains.rider.util.reactive.valueOrDefault
import java.awt.Color
import javax.swing.JComponent
import javax.swing.event.DocumentEvent

class AndroidSettingsConfigurable(xamarinAndroidSettingsHost: XamarinSettingsHost) : SearchableConfigurable {

  private val settingsModel = xamarinAndroidSettingsHost.model

  private val panel = AndroidSettingsPanel()

  init {
    // On each edit, a valid SDK path is written straight into the model and the field's normal
    // colour and tooltip are restored. An invalid path stays out of the model, and the field turns
    // red with an explanatory tooltip.
    panel.sdkPathTextField.textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent?) {
        // Indicate incorrect SDK path
        if (XamarinAndroidSdkHandler.androidSdkPathIsValid(panel.sdkPathTextField.text)) {
          settingsModel.androidSdkPath.set(panel.sdkPathTextField.text)

          panel.sdkPathTextField.textField.foreground = null
          panel.sdkPathTextField.textField.toolTipText = null
        }
        else {
          panel.sdkPathTextField.textField.foreground = Color.red
          panel.sdkPathTextField.textField.toolTipText = "Android SDK path is incorrect"
        }
      }
    })

    // Same handling as the SDK field, but it uses the NDK validity check and writes to the NDK
    // model property.
    panel.ndkPathTextField.textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent?) {
        // Indicate incorrect NDK path
        if (XamarinAndroidSdkHandler.androidNdkPathIsValid(panel.ndkPathTextField.text)) {
          settingsModel.androidNdkPath.set(panel.ndkPathTextField.text)

          panel.ndkPathTextField.textField.foreground = null
          panel.ndkPathTextField.textField.toolTipText = null
        }
        else {
          panel.ndkPathTextField.textField.foreground = Color.red
          panel.ndkPathTextField.textField.toolTipText = "Android NDK path is incorrect"
        }
      }
    })
  }

  override fun getId(): String {
    return "AndroidSdk.Settings"
  }

  override fun getDisplayName(): String {
    return "Android"
  }

  override fun getHelpTopic(): String? {
    return "Manage Android SDK's Locations"
  }

  override fun createComponent(): JComponent? {
    return panel.panel
  }

  /**
   * An unset model value reads as null, which differs from any field text, even an empty one, so
   * the page counts as modified until both properties hold a value.
   */
  override fun isModified(): Boolean {
    return settingsModel.androidSdkPath.valueOrNull != panel.sdkPathTextField.text ||
      settingsModel.androidNdkPath.valueOrNull != panel.ndkPathTextField.text
  }

  override fun apply() {
    // Unlike the listeners, apply writes the field text without checking it, so an invalid path
    // reaches the model here.
    settingsModel.androidSdkPath.set(panel.sdkPathTextField.text)
    settingsModel.androidNdkPath.set(panel.ndkPathTextField.text)
  }

  override fun reset() {
    // Fields show an empty string when the model has no value yet.
    panel.sdkPathTextField.text = settingsModel.androidSdkPath.valueOrDefault("")
    panel.ndkPathTextField.text = settingsModel.androidNdkPath.valueOrDefault("")
  }
}
