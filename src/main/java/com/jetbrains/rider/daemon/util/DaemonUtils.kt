/*
 * Conversions between the backend's highlighter and highlighting models and the IDE's types, the
 * attribute id tag of IDE highlighters, and printing helpers for logs and tooltips.
 */
package com.jetbrains.rider.daemon.util

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.codeInsight.daemon.impl.analysis.FileHighlightingSetting
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.EffectType
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.psi.codeStyle.DisplayPriority
import com.jetbrains.rider.daemon.RiderDocumentMarkupAdapter
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.model.HighlightingSettingsModel
import com.jetbrains.rider.model.HighlightingSettingsState
import com.jetbrains.rider.model.ModificationSide
import com.jetbrains.rider.model.RgbaColor
import com.jetbrains.rider.model.highlighterRegistration.IdeaHighlightInfoType
import com.jetbrains.rider.model.highlighterRegistration.IdeaTextAttributes
import com.jetbrains.rider.model.highlighterRegistration.ReSharperSeverity
import com.jetbrains.rider.model.highlighterRegistration.RiderDisplayPriority
import com.jetbrains.rider.util.string.printToString
import java.awt.Color

/** The attribute id a highlighter was registered with by the backend, or null for IDE highlighters. */
val RangeHighlighter.tryGetAttributeId: String?
    get() = RiderDocumentMarkupAdapter.getAttributeId(this)

/**
 * Throwing variant for callers that require a backend highlighter; the exception message includes
 * the printed highlighter.
 */
fun RangeHighlighter.getAttributeId(): String =
    tryGetAttributeId ?: throw IllegalStateException("Highlighter is not registered by the backend: ${prettyPrint()}")

fun HighlighterModel.prettyPrint(): String = printToString()

/**
 * Prints a half-open range, for example "<IDE> [3, 8) layer=5 invalid" for a highlighter that is
 * not from the backend and is no longer valid.
 */
fun RangeHighlighter.prettyPrint(): String =
    "${tryGetAttributeId ?: "<IDE>"} [$startOffset, $endOffset) layer=$layer${if (isValid) "" else " invalid"}"

/**
 * An exact range highlights just the offsets; otherwise the whole lines covering the range are
 * highlighted.
 */
fun HighlighterModel.toIdeaTargetArea(): HighlighterTargetArea =
    if (isExactRange) HighlighterTargetArea.EXACT_RANGE else HighlighterTargetArea.LINES_IN_RANGE

/**
 * Missing colors become null. The effect type is mapped by enum constant name, so a name the IDE's
 * EffectType lacks makes valueOf throw IllegalArgumentException.
 */
fun toIdeaAttributes(attributes: IdeaTextAttributes): TextAttributes =
    TextAttributes(attributes.foregroundColor?.toColor(), attributes.backgroundColor?.toColor(), attributes.effectColor?.toColor(),
        attributes.effectType?.let { EffectType.valueOf(it.name) }, attributes.fontType).apply {
        // The error stripe color is not a constructor argument, so it is set after construction.
        errorStripeColor = attributes.errorStripeColor?.toColor()
    }

/**
 * AWT expects each channel in 0..255 and throws IllegalArgumentException for values outside that
 * range.
 */
fun RgbaColor.toColor(): Color = Color(red, green, blue, alpha)

/**
 * The backend's five severities map onto four IDE severities: INFO and HINT both become
 * INFORMATION.
 */
fun ReSharperSeverity.toIdeaSeverity(): HighlightSeverity = when (this) {
    ReSharperSeverity.INFO, ReSharperSeverity.HINT -> HighlightSeverity.INFORMATION
    ReSharperSeverity.SUGGESTION -> HighlightSeverity.WEAK_WARNING
    ReSharperSeverity.WARNING -> HighlightSeverity.WARNING
    ReSharperSeverity.ERROR -> HighlightSeverity.ERROR
}

/**
 * Mapped by constant name, so both enums must share their names or valueOf throws.
 */
fun RiderDisplayPriority.toPriority(): DisplayPriority = DisplayPriority.valueOf(name)

/**
 * The attributes key is created from its name, so the type uses whatever colors the scheme holds
 * under that name.
 */
fun createHighlightInfoType(kind: IdeaHighlightInfoType): HighlightInfoType =
    HighlightInfoType.HighlightInfoTypeImpl(kind.severity.toIdeaSeverity(), TextAttributesKey.createTextAttributesKey(kind.attributesKey.name))

/**
 * Name-to-name mapping between the protocol state and the IDE setting, in both directions.
 */
fun HighlightingSettingsModel.fromModel(): FileHighlightingSetting = FileHighlightingSetting.valueOf(state.name)

/**
 * Settings converted from the IDE are marked as modified on the frontend side.
 */
fun FileHighlightingSetting.toModel(): HighlightingSettingsModel =
    HighlightingSettingsModel(ModificationSide.Frontend, HighlightingSettingsState.valueOf(name))

/**
 * The ampersand is replaced first so the entities added later are not escaped again: "a<b" becomes
 * "a&lt;b", not "a&amp;lt;b".
 */
fun String.escapeString(): String = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

/**
 * Only "\n" is replaced; a "\r" stays in the text.
 */
fun String.escapeNewLines(): String = replace("\n", "<br/>")

/**
 * Wrapping in html and body tags lets Swing components render the text as HTML.
 */
fun String.wrapInHtml(): String = "<html><body>$this</body></html>"
