/*
 * Builds file names for editor scheme preview images and writes the images as PNG. The base name
 * is the scheme name lowercased and passed through toValidIdentifier. saveImage appends a display
 * scale suffix to it, while imageFileName does not.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard.editosScheme

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.colorSchemes.EditorSchemeInfo
import com.jetbrains.rider.utils.toValidIdentifier

import java.awt.image.BufferedImage
import java.io.File

import javax.imageio.ImageIO

object WizardEditorScreenshotUtil {
    private val IMG_FORMAT = "png"

    fun saveImage(path: String, image: BufferedImage, info: EditorSchemeInfo) {
        val file = File(path, toFileBaseName(info) + scaleSuffix + "." + IMG_FORMAT)
        ImageIO.write(image, IMG_FORMAT, file)
    }

    fun imageFileName(info: EditorSchemeInfo): String = toFileBaseName(info) + "." + IMG_FORMAT

    private fun toFileBaseName(info: EditorSchemeInfo): String = info.name.toLowerCase().toValidIdentifier()

    private val scaleSuffix: String
        @Suppress("PointlessBooleanExpression")
        get() {
            val scale = JBUI.scale(1)
            @Suppress("KotlinConstantConditions")
            assert (scale in listOf(1,2)) { "You should use EditorPreviewScreenshotGenerator only on machine with 100% or 200% DPI" }
            // Returns "@2x" for scale 2 or an Apple Retina display and "" otherwise; the assert
            // only runs when JVM assertions are enabled.
            return if (scale == 2 || UIUtil.isAppleRetina()) "@2x" else ""
        }
}
