/*
 * Command-line application starter that renders the color-settings preview editor under each
 * scheme RiderKnownSchemes recognizes, writing one image per scheme into the directory given as
 * its single argument. main builds one ColorAndFontOptions and one SimpleEditorPreview and reuses
 * them for every scheme. For each scheme it selects the scheme in the options, renders a
 * fixed-size thumbnail through renderPreview and hands the image to WizardEditorScreenshotUtil.
 * Afterwards it disposes the preview's UI resources. The class extends Container so it can serve
 * as the container argument that SwingUtilities.paintComponent requires.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard.editosScheme

import com.intellij.application.options.colors.ColorAndFontOptions
import com.intellij.application.options.colors.SimpleEditorPreview
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.colorSchemes.RiderKnownSchemes
import com.jetbrains.rider.ideaInterop.settings.colors.CustomizeWizardColorSettingsPage

import java.awt.Container
import java.awt.image.BufferedImage

import javax.swing.SwingUtilities

/**
 * Renders an editor preview for every known color scheme and saves it as an image
 */
class EditorPreviewScreenshotGenerator : Container(), ApplicationStarter {
    override fun getCommandName() = "rider.editorPreview.screenshot.generator"

    override fun premain(args: Array<String>?) {
    }

    override fun main(args: Array<String>) {
        val screenShotDirectoryName: String
        // Any argument count other than one prints usage and returns without rendering anything.
        if (args.size == 1) {
            screenShotDirectoryName = args[0]
        } else {
            println("Wrong parameters!\narg1 \u2014 Path for storing screenshots")
            return
        }

        val options = ColorAndFontOptions()
        // The options are reset before the preview is built on them and before any scheme is
        // selected.
        options.reset()
        val preview = SimpleEditorPreview(options, CustomizeWizardColorSettingsPage as ColorSettingsPage)

        val colorManager = EditorColorsManager.getInstance()
        val schemes = colorManager.allSchemes
        schemes
                .forEach { scheme ->
                    val schemeInfo = RiderKnownSchemes.getEditorSchemeInfo(scheme) ?: return@forEach
                    // The preview is built on these shared options, so selecting a scheme here
                    // changes what the next render shows.
                    options.selectScheme(scheme.name)
                    val image = renderPreview(preview)
                    WizardEditorScreenshotUtil.saveImage(screenShotDirectoryName, image, schemeInfo)
                }
        preview.disposeUIResources()
    }

    private fun renderPreview(preview: SimpleEditorPreview): BufferedImage {
        val img = UIUtil.createImage(THUMB_WIDTH, THUMB_HEIGHT, BufferedImage.TYPE_INT_ARGB)
        val panel = preview.panel
        // Size and layout are set before updateView so the editor content is laid out at thumbnail
        // size.
        panel.setSize(THUMB_WIDTH, THUMB_HEIGHT)
        panel.doLayout()
        preview.updateView()
        val g2 = img.createGraphics()
        // Paints only the editor's content component into the region from 0,0 to the thumbnail
        // size.
        SwingUtilities.paintComponent(g2,
                preview.editor.contentComponent,
                this,
                0,
                0,
                THUMB_WIDTH,
                THUMB_HEIGHT)
        g2.dispose()
        img.flush()
        return img;
    }

    companion object {
        /**
         * Uses the same dimensions as the wizard's scheme step panel.
         */
        val THUMB_WIDTH = RiderCustomizeEditorSchemeStepPanel.THUMB_WIDTH
        val THUMB_HEIGHT = RiderCustomizeEditorSchemeStepPanel.THUMB_HEIGHT
    }
}
