/*
 * Keeps the look-and-feel, editor color scheme and keymap chosen in the welcome wizard in step
 * with the running application. The companion properties read the live value from the registered
 * component when an application exists, and otherwise fall back to the choice stored through
 * WelcomeWizardUtil. Setters store the choice first and then, if the component is available, apply
 * it at once. When the component is initialized it applies all three stored choices, so a choice
 * made before the application started takes effect at startup.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard

import com.intellij.ide.WelcomeWizardUtil
import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.laf.LafManagerImpl
import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.impl.KeymapManagerImpl
import com.jetbrains.rider.util.idea.getApplicationOrNull

class WelcomeWizardStateRecoverer (
    val lafManager: LafManager,
    val colorsManager: EditorColorsManager,
    val keymapManager: KeymapManager
    )
    :ApplicationComponent {
    companion object {
        // Null when no application is running; fails if the application does not register this component
        private val instance: WelcomeWizardStateRecoverer?
            get() {
                val manager: ComponentManager = getApplicationOrNull() ?: return null
                return manager.getComponent(WelcomeWizardStateRecoverer::class.java)
                    ?: throw IllegalStateException("Component " + WelcomeWizardStateRecoverer::class.java + " not found in container " + manager)
            }

        var lookAndFeel: String?
            get() = instance?.lafManager?.currentLookAndFeel?.name ?: WelcomeWizardUtil.getWizardLAF()
            set(value) = run {
                // Storing must come before applying, because the apply methods read the stored
                // value back from WelcomeWizardUtil rather than taking the argument.
                WelcomeWizardUtil.setWizardLAF(value)
                instance?.applyLookAndFeel()
            }

        var editorScheme: String?
            get() = instance?.colorsManager?.globalScheme?.name ?: WelcomeWizardUtil.getWizardEditorScheme()
            set(value) = run {
                WelcomeWizardUtil.setWizardEditorScheme(value)
                instance?.applyEditorScheme()
            }

        var keymap: String?
            get() = instance?.keymapManager?.activeKeymap?.name ?: WelcomeWizardUtil.getWizardMacKeymap()
            set(value) = run {
                WelcomeWizardUtil.setWizardKeymap(value)
                instance?.applyKeymap()
            }
    }

    override fun getComponentName() = "WelcomeWizardStateRecoverer"

    /**
     * Each step only acts if the wizard stored a value for it, so a fresh startup with nothing
     * stored leaves all three settings untouched.
     */
    override fun initComponent() {
        applyLookAndFeel()
        applyEditorScheme()
        applyKeymap()
    }

    override fun disposeComponent() {}

    private fun applyLookAndFeel() = run {
        // Matches the stored name across the installed look-and-feels; if none matches, the current
        // look-and-feel is left unchanged. It does nothing unless the manager is a LafManagerImpl.
        val wizardLaf: String? = WelcomeWizardUtil.getWizardLAF()
        if (wizardLaf != null && lafManager is LafManagerImpl) {
            val laf = lafManager.installedLookAndFeels.find { laf -> laf.name == wizardLaf }
            if (laf != null) lafManager.currentLookAndFeel = laf
        }
    }

    private fun applyEditorScheme() = run {
        val wizardEditorScheme: String? = WelcomeWizardUtil.getWizardEditorScheme()
        if (wizardEditorScheme != null) colorsManager.globalScheme = colorsManager.getScheme(wizardEditorScheme)
    }

    private fun applyKeymap() = run {
        val wizardMacKeymap: String? = WelcomeWizardUtil.getWizardMacKeymap()
        if (wizardMacKeymap != null && keymapManager is KeymapManagerImpl) {
            // Matches by exact name across all keymaps; if none matches, the active keymap is left
            // unchanged.
            val keymap = keymapManager.allKeymaps.find { keymap -> keymap.name == wizardMacKeymap }
            if (keymap != null) {
                keymapManager.activeKeymap = keymap
            }
        }
    }
}
