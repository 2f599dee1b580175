/*
 * Binds one checkbox on the iOS settings page to the iOSAlwaysSuggestUpdateCodesignKey property of
 * the shared settings model. The settings framework copies the model into the box through reset,
 * compares the two in isModified, and writes the box back through apply. The single panel is built
 * with the configurable and handed out by createComponent.
 */
package com.jetbrains.rider.run.xamarin.ios

import com.intellij.openapi.options.SearchableConfigurable
import com.jetbrains.rider.run.xamarin.android.XamarinSettingsHost
import com.jetbrains.rider.util.reactive.hasTrueValue
import javax.swing.JComponent

class XamarinIOSSettingsConfigurable(private val xamarinSettingsHost: XamarinSettingsHost) : SearchableConfigurable {

    private val panel: XamarinIOSSettingsPanel = XamarinIOSSettingsPanel()

    override fun isModified(): Boolean {
        // The box is compared against hasTrueValue, the same reading reset copies in, so a freshly
        // reset box never reports a change.
        return panel.alwaysSuggestToUpdateCheckBox.isSelected !=
                xamarinSettingsHost.model.iOSAlwaysSuggestUpdateCodesignKey.hasTrueValue
    }

    override fun getId(): String {
        return "preferences.iOSSettings"
    }

    override fun getDisplayName(): String {
        return "iOS"
    }

    override fun createComponent(): JComponent? {
        return panel.panel
    }

    override fun apply() {
        xamarinSettingsHost.model.iOSAlwaysSuggestUpdateCodesignKey.set(panel.alwaysSuggestToUpdateCheckBox.isSelected)
    }

    override fun reset() {
        panel.alwaysSuggestToUpdateCheckBox.isSelected =
            xamarinSettingsHost.model.iOSAlwaysSuggestUpdateCodesignKey.hasTrueValue
    }
}
