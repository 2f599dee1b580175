/*
 * Links user-editable copies of known color schemes to their bundled parents, and merges
 * attributes from a RiderColorsSchemeAdapter into IDEA schemes. When the application component
 * starts, every non-default scheme whose name begins with the editable-copy prefix is looked up by
 * the rest of its name. If that name is a known scheme outside the IDEA group, the copy's parent
 * is reset to the scheme of that name. patchIdeaColorsScheme later adds only the attributes the
 * target scheme does not already define itself.
 */
package com.jetbrains.rider.colorSchemes

import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import com.intellij.openapi.editor.colors.impl.DefaultColorsScheme
import com.intellij.openapi.options.SchemeManager
import com.intellij.util.get
import com.jetbrains.rider.model.highlighterRegistration.RiderKnownColorsSchemeModels

class RiderColorsSchemePatchingManager(private val colorsManager: EditorColorsManager) : ApplicationComponent {

    companion object {
        private val COPY_PREFIX = SchemeManager.EDITABLE_COPY_PREFIX

        private val logger = Logger.getInstance(RiderColorsSchemePatchingManager::class.java)
    }

    override fun getComponentName(): String {
        return javaClass.simpleName
    }

    override fun initComponent() {
        colorsManager.allSchemes.forEach { scheme ->
            if (scheme !is DefaultColorsScheme) {
                (scheme as? AbstractColorsScheme)?.let {
                    // Names without the prefix are left alone; for prefixed names, substring drops
                    // exactly the prefix, leaving the known scheme name to look up.
                    if (it.name.startsWith(COPY_PREFIX)) {
                        RiderKnownSchemes.getEditorSchemeInfo(it.name.substring(COPY_PREFIX.length))?.let { rdInfo ->
                            if (rdInfo.group != EditorSchemeGroup.IDEA) {
                                it.setParent(colorsManager.getScheme(rdInfo.name))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun disposeComponent() {
    }

    private fun findScheme(name: String): AbstractColorsScheme?
    {
        // A name matching a RiderKnownColorsSchemeModels entry is looked up through transformName;
        // any other name is looked up as given.
        val rdSchemeName = RiderKnownColorsSchemeModels.values().firstOrNull { it.name == name }
        return (colorsManager.getScheme(if( rdSchemeName != null) transformName(rdSchemeName) else name) as? AbstractColorsScheme)
    }

    fun patchIdeaColorsScheme(source: RiderColorsSchemeAdapter) {
        // An unknown scheme is only logged, and the method returns without changing anything.
        val scheme = findScheme(source.name) ?: run {
            logger.warn("ColorsScheme '${source.name}' is not found in IDEA, omitting the Scheme patching")
            return
        }
        logger.debug("Start patching '${source.name}' scheme according to ReSharperHost's attributes")
        val ideaAttributes = getSchemeOnlyAttributes(scheme)
        // Attributes the IDEA scheme already has take precedence; only keys missing from it are
        // taken from the source.
        val newAttributes = source.getAllAttributesMap()
            .filterNot { ideaAttributes.contains(it.key) }
            .toMap()

        // The filtered map goes through XML: the adapter writes a scheme element, and only its
        // attributes child is read into the target. If there is no such child, the scheme is left
        // unchanged.
        val colorsSchemeFromSource = RiderColorsSchemeAdapter(scheme.name, newAttributes).writeScheme()["attributes"]
        colorsSchemeFromSource?.run {
            scheme.readAttributes(this)
        }
    }
}
