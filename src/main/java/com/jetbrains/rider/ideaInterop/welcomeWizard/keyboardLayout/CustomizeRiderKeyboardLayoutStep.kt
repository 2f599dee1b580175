/*
 * Builds the keymap page of the welcome wizard as a three-column grid with one clickable panel per
 * keymap preview. Top-level values pick the macOS or non-macOS keymap ids and modifier labels
 * once, and the three previews are built from them. The step keeps its selection in
 * WelcomeWizardStateRecoverer, which defaults to the Visual Studio keymap and receives the scheme
 * of whichever panel is picked.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard.keyboardLayout

import com.intellij.CommonBundle
import com.intellij.ide.customize.AbstractCustomizeWizardStep
import com.intellij.openapi.ui.VerticalFlowLayout
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.ideaInterop.welcomeWizard.WelcomeWizardStateRecoverer
import com.jetbrains.rider.keymaps.RiderKnownKeymaps
import java.awt.GridLayout
import javax.swing.ButtonGroup
import javax.swing.JLabel
import javax.swing.JRadioButton

class CustomizeRiderKeyboardLayoutStep : AbstractCustomizeWizardStep() {
    private val state = WelcomeWizardStateRecoverer

    override fun getTitle(): String {
        return "Keymaps"
    }

    override fun getHTMLHeader(): String {
        return "<html><body><h2>Select keymap</h2>&nbsp;</body></html>"
    }

    override fun getHTMLFooter(): String {
        return "Keymap can be changed later in ${CommonBundle.settingsTitle()} | Keymap"
    }

    init {
        // Default before the buttons are built so that one of them starts selected; a keymap
        // already stored is kept.
        state.keymap = state.keymap ?: VISUAL_STUDIO_KEYMAP
        // One row with three columns, one per preview, separated by 20 pixels.
        layout = GridLayout(1, 3, 20, 20)

        val group = ButtonGroup()

        // The button group makes the radio buttons mutually exclusive, and clicking a panel stores
        // that preview's scheme, so the stored keymap and the selected button stay in step.
        listOf(VisualStudioKeymapPreview, ReSharperKeymapPreview, IdeaKeymapPreview).forEach {
            val button = JRadioButton(it.presentableName)
            button.isOpaque = false
            button.isSelected = it.scheme == state.keymap
            val panel = createBigButtonPanel(VerticalFlowLayout(), button) { state.keymap = it.scheme }
            panel.add(button)
            // The label renders the preview's HTML, with its description and example hot keys.
            panel.add(JLabel(it.print()))
            add(panel)
            group.add(button)
        }
    }
}

/**
 * Read once when the top-level values are initialized; every label and keymap id below depends on
 * it.
 */
val isOnMac = SystemInfo.isMac

// On macOS the modifier keys are shown as HTML entities of their symbols
val command = if (isOnMac) "&#8984;" else "Ctrl"
val alt = if (isOnMac) "&#8997;" else "Alt"
val shift = if (isOnMac) "&#8679;" else "Shift"
val pageDown = if (isOnMac) "&#8671;" else "Page Down"

/**
 * Each keymap has a separate macOS id, so the preview and the stored scheme always match the
 * running platform.
 */
val VISUAL_STUDIO_KEYMAP = if (isOnMac) RiderKnownKeymaps.VISUAL_STUDIO_OSX else RiderKnownKeymaps.VISUAL_STUDIO
val RESHARPER_KEYMAP = if (isOnMac) RiderKnownKeymaps.RESHARPER_OSX else RiderKnownKeymaps.RESHARPER
val IDEA_KEYMAP = if (isOnMac) RiderKnownKeymaps.IDEA_OSX else RiderKnownKeymaps.IDEA_DEFAULT

/**
 * Hot key texts use the modifier labels above, so on macOS they show symbols instead of words.
 */
val VisualStudioKeymapPreview = KeymapPreview(
    scheme = VISUAL_STUDIO_KEYMAP,
    presentableName = "Visual Studio Keymap",
    description = "Works best for ReSharper users who prefer 'Visual Studio' keymap",
    hotKeys = listOf(
        HotKeyDescription("$command + T", "Go to Everything"),
        HotKeyDescription("$shift + F12", "Find Usages"),
        HotKeyDescription("$command + R, R", "Rename"),
        HotKeyDescription("$alt + F12", "Go to Next Error"),
        HotKeyDescription("$command + $shift + B", "Build Solution")
    )
)

val ReSharperKeymapPreview = KeymapPreview(
    scheme = RESHARPER_KEYMAP,
    presentableName = "ReSharper Keymap",
    description = "Works best for ReSharper users who prefer 'IntelliJ IDEA' keymap",
    hotKeys = listOf(
        HotKeyDescription("$command + N", "Go to Everything"),
        HotKeyDescription("$alt + F7", "Find Usages"),
        HotKeyDescription("F2", "Rename"),
        HotKeyDescription("$alt + $pageDown", "Go to Next Error"),
        HotKeyDescription("$command + $shift + B", "Build Solution")
    )
)

val IdeaKeymapPreview = KeymapPreview(
    scheme = IDEA_KEYMAP,
    presentableName = "IDEA Default Keymap",
    description = "Works best for IntelliJ IDEA users",
    hotKeys = listOf(
        HotKeyDescription("$shift + $shift", "Go to Everything"),
        HotKeyDescription("$alt + F7", "Find Usages"),
        HotKeyDescription("$shift + F6", "Rename"),
        HotKeyDescription("F2", "Go to Next Error"),
        HotKeyDescription("$command + F9", "Build Solution")
    )
)
