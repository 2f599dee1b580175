/*
 * The welcome wizard's editor scheme step: one choice per known scheme, each with its preview
 * picture; choosing one makes it the editor scheme.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard.editosScheme

import com.intellij.ide.customize.AbstractCustomizeWizardStep
import com.intellij.openapi.ui.VerticalFlowLayout
import com.intellij.openapi.util.IconLoader
import com.jetbrains.rider.colorSchemes.RiderKnownSchemes
import com.jetbrains.rider.ideaInterop.welcomeWizard.WelcomeWizardStateRecoverer
import java.awt.GridLayout
import javax.swing.ButtonGroup
import javax.swing.JLabel
import javax.swing.JRadioButton

class RiderCustomizeEditorSchemeStepPanel : AbstractCustomizeWizardStep() {
    companion object {
        const val THUMB_WIDTH = 240
        const val THUMB_HEIGHT = 140
        /**
         * Each preview is found as a resource at this folder plus the file name
         * WizardEditorScreenshotUtil.imageFileName gives for the scheme.
         */
        private const val PREVIEW_FOLDER = "/rider/wizard/editorSchemes/"
    }

    override fun getTitle() = "Editor Colors"

    override fun getHTMLHeader() = "<html><body><h2>Select editor color scheme</h2>&nbsp;</body></html>"

    init {
        val state = WelcomeWizardStateRecoverer
        // Zero rows with three columns lets the grid grow a new row for every three schemes, with
        // 20 pixel gaps.
        layout = GridLayout(0, 3, 20, 20)
        val group = ButtonGroup()
        RiderKnownSchemes.all.forEach { info ->
            val button = JRadioButton(info.name)
            button.isOpaque = false
            // The button whose name matches the editorScheme stored in WelcomeWizardStateRecoverer
            // starts selected; if no name matches, none is selected.
            button.isSelected = info.name == state.editorScheme
            // The callback stores the scheme's name in that same shared state.
            val panel = createBigButtonPanel(VerticalFlowLayout(), button) { state.editorScheme = info.name }
            panel.add(button)
            val preview = IconLoader.findIcon(PREVIEW_FOLDER + WizardEditorScreenshotUtil.imageFileName(info))
            // Without a preview image the panel shows only the radio button.
            if (preview != null) panel.add(JLabel(preview))
            add(panel)
            // The shared ButtonGroup keeps only one scheme selected at a time.
            group.add(button)
        }
    }
}
