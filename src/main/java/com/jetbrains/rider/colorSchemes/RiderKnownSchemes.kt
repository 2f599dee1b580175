/*
 * The editor colour schemes the IDE ships, with the group each belongs to and the IDEA scheme each
 * one is based on.
 */
package com.jetbrains.rider.colorSchemes

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rider.model.highlighterRegistration.RiderKnownColorsSchemeModels

/**
 * In the table below, IDEA marks the IDEA-based schemes, BACKEND the Light and Dark schemes, and
 * VISUAL_STUDIO the Visual Studio pair.
 */
enum class EditorSchemeGroup { IDEA, BACKEND, VISUAL_STUDIO }

/**
 * parentName is null for the IDEA schemes; every other scheme names Default or Darcula.
 */
data class EditorSchemeInfo(val name: String, val group: EditorSchemeGroup, val parentName: String?)

object RiderKnownSchemes {
    val default = EditorSchemeInfo(EditorColorsScheme.DEFAULT_SCHEME_NAME, EditorSchemeGroup.IDEA, null)
    val darcula = EditorSchemeInfo("Darcula", EditorSchemeGroup.IDEA, null)
    val reSharperLight = EditorSchemeInfo("Light", EditorSchemeGroup.BACKEND, default.name)
    val reSharperDark = EditorSchemeInfo("Dark", EditorSchemeGroup.BACKEND, darcula.name)
    val visualStudioLight = EditorSchemeInfo("Visual Studio Light", EditorSchemeGroup.VISUAL_STUDIO, default.name)
    val visualStudioDark = EditorSchemeInfo("Visual Studio Dark", EditorSchemeGroup.VISUAL_STUDIO, darcula.name)

    /**
     * Names in this list are distinct, so a lookup by name finds at most one entry.
     */
    val all = listOf(default, darcula, reSharperLight, reSharperDark, visualStudioLight, visualStudioDark)

    /**
     * Matching is exact and case-sensitive, and any other name gives null.
     */
    fun getEditorSchemeInfo(name: String): EditorSchemeInfo? = all.firstOrNull { it.name == name }

    fun getEditorSchemeInfo(scheme: EditorColorsScheme): EditorSchemeInfo? = getEditorSchemeInfo(scheme.name)
}

/**
 * Gives null when the manager has no scheme by that name or the scheme is not an
 * AbstractColorsScheme.
 */
fun getColorScheme(manager: EditorColorsManager, info: EditorSchemeInfo): AbstractColorsScheme? =
    manager.getScheme(info.name) as? AbstractColorsScheme

/**
 * For example, "Visual Studio Dark" gives "Darcula", while "Darcula" or an unknown name gives
 * null.
 */
fun getParentSchemeName(name: String): String? = RiderKnownSchemes.getEditorSchemeInfo(name)?.parentName

/** The name of the IDE's scheme that a scheme the backend knows patches. */
fun transformName(model: RiderKnownColorsSchemeModels): String = when (model) {
    // The when covers every model constant, so adding a constant requires a branch here.
    RiderKnownColorsSchemeModels.Default -> RiderKnownSchemes.default.name
    RiderKnownColorsSchemeModels.Darcula -> RiderKnownSchemes.darcula.name
    RiderKnownColorsSchemeModels.Light -> RiderKnownSchemes.reSharperLight.name
    RiderKnownColorsSchemeModels.Dark -> RiderKnownSchemes.reSharperDark.name
    RiderKnownColorsSchemeModels.VisualStudioLight -> RiderKnownSchemes.visualStudioLight.name
    RiderKnownColorsSchemeModels.VisualStudioDark -> RiderKnownSchemes.visualStudioDark.name
}

/**
 * Returns only the keys the scheme sets itself, leaving out attributes it takes from its parent.
 */
fun getSchemeOnlyAttributes(scheme: AbstractColorsScheme): Set<TextAttributesKey> = scheme.directlyDefinedAttributes.keys
