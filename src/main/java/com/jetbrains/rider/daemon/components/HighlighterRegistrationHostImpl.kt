/*
 * Keeps a registry of highlighter attribute ids sent by a backend model and answers lookups
 * against it for the editor. When the backend becomes ready, it answers either with a cached id
 * list or with a fresh default registry. The default registry's registration packs fill the per-id
 * maps: info type, demo tag and properties. Those maps must be filled before any colors scheme or
 * settings page from the same model is handled, because those handlers resolve ids through the
 * same maps. Lookups for ids that were never registered throw IllegalArgumentException rather than
 * returning null.
 */
package com.jetbrains.rider.daemon.components

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.openapi.options.colors.ColorSettingsPages
import com.intellij.util.containers.hash.LinkedHashMap
import com.jetbrains.rider.colorSchemes.RiderColorsSchemeAdapter
import com.jetbrains.rider.colorSchemes.RiderColorsSchemePatchingManager
import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.daemon.HighlighterRegistrationHostModelListener
import com.jetbrains.rider.daemon.generated.ReSharperAttributesIds
import com.jetbrains.rider.daemon.util.createHighlightInfoType
import com.jetbrains.rider.daemon.util.toIdeaAttributes
import com.jetbrains.rider.daemon.util.toPriority
import com.jetbrains.rider.ideaInterop.settings.colors.RiderDynamicColorSettingsPage
import com.jetbrains.rider.model.highlighterRegistration.CachedRegistryModel
import com.jetbrains.rider.model.highlighterRegistration.DefaultRegistryModel
import com.jetbrains.rider.model.highlighterRegistration.GreedySide
import com.jetbrains.rider.model.highlighterRegistration.HighlighterData
import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rider.model.highlighterRegistration.RiderColorSettingsPageModel
import com.jetbrains.rider.model.highlighterRegistration.RiderColorsSchemeModel
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterModelKind
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterProperties
import com.jetbrains.rider.util.idea.LifetimedApplicationComponent
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.adviseOnce
import java.util.concurrent.atomic.AtomicBoolean

class HighlighterRegistrationHostImpl(
    private val editorColorsManager: EditorColorsManager,
    private val colorSettingsPages: ColorSettingsPages,
    private val schemePatchingManager: RiderColorsSchemePatchingManager) :

    LifetimedApplicationComponent(), HighlighterRegistrationHost, HighlighterRegistrationHostModelListener {
    /**
     * getInstance casts the registered HighlighterRegistrationHost to this class, so a different
     * implementation would fail with ClassCastException.
     */
    companion object {
        @JvmStatic
        fun getInstance(): HighlighterRegistrationHostImpl {
            val application: ComponentManager = getApplication()
            val component = application.getComponent(HighlighterRegistrationHost::class.java)
                ?: throw IllegalStateException("Component ${HighlighterRegistrationHost::class.java} not found in container $application")
            return component as HighlighterRegistrationHostImpl
        }

        private val logger = Logger.getInstance(HighlighterRegistrationHost::class.java)
        /**
         * Shared by all instances and set to false on the first backend-ready event, so only the
         * first start in the process skips the cache.
         */
        private val firstShellStart = AtomicBoolean(true)
    }

    override fun getComponentName(): String {
        return "HighlighterRegistrationHost"
    }

    /**
     * Accumulated list of every id received so far, in arrival order; on later starts the cached
     * path sends this list back.
     */
    internal val highlighterIds = OptProperty<List<String>>()
    /**
     * Its keys are the backend ids checked by verifyStaticHighlighterIds; the value is the pack's
     * index within its own batch.
     */
    private val highlighterIdsMap = LinkedHashMap<String, Int>()

    override fun onRegistrationHostModelCreated(
        lifetime: Lifetime,
        hostModel: HighlighterRegistrationHostModel,
        canUseCaching: Boolean
    ) {
        // compareAndSet runs before canUseCaching is checked, so the flag flips on the first call
        // even when caching is not allowed. The first call always takes the default path.
        hostModel.backendReady.adviseOnce(lifetime) {
            // Cached ids are only reused after the first shell start
            if (!firstShellStart.compareAndSet(true, false) && canUseCaching) {
                // Waits until an id list exists, then sends it as a CachedRegistryModel.
                highlighterIds.adviseOnce(lifetime) {
                    hostModel.registry.set(CachedRegistryModel(it))
                }
            }
            else {
                // The listener is attached before the registry is set, so it receives the
                // DefaultRegistryModel set on the next line.
                hostModel.registry.adviseOnce(lifetime) {
                    handleDefaultRegistry(lifetime, it as DefaultRegistryModel)
                }
                hostModel.registry.set(DefaultRegistryModel())
            }
        }
    }

    private fun handleDefaultRegistry(lifetime: Lifetime, model: DefaultRegistryModel) {
        model.registrationPacks.adviseOnce(lifetime) {
            val newIds = it.values.mapIndexed { i, pack ->
                val (key, demoTag, kind, properties) = pack

                highlighterIdsMap[key] = i

                // A pack with no kind is still registered, with a null info type.
                // getHighlightInfoType then returns null for it instead of throwing.
                idToInfoTypeMap[key] = if (kind != null) createHighlightInfoType(kind) else null
                demoTextTags[key] = demoTag
                highlighterProperties[key] = properties

                key
            }
            // New ids are appended to any earlier list. For example, [A] plus a batch of [B, C]
            // gives [A, B, C].
            val previousIds = highlighterIds.valueOrNull ?: emptyList()
            highlighterIds.set(previousIds + newIds)
            verifyStaticHighlighterIds()

            // Schemes and pages are subscribed only after the maps above are filled, since both
            // look up ids through getTextAttributesKey.
            model.colorsScheme.advise(lifetime) { colorsScheme ->
                schemePatchingManager.patchIdeaColorsScheme(createColorsSchemeAdapter(colorsScheme))
            }
            model.colorSettingsPage.advise(lifetime) { colorSettingsPageModel ->
                if (!isBuiltInRiderPage(colorSettingsPageModel)) {
                    val colorSettingsPage = createColorSettingsPage(colorSettingsPageModel)
                    colorSettingsPages.registerPage(colorSettingsPage)
                }
            }
        }
    }

    /**
     * Builds an adapter from scheme entries, mapping each key to its attributes or to the
     * inherited marker. Ids whose key resolves to null are logged and dropped. Non-inherited
     * entries must carry attributes, or the !! throws. Unregistered ids throw from
     * getTextAttributesKey.
     */
    private fun createColorsSchemeAdapter(colorsScheme: RiderColorsSchemeModel): RiderColorsSchemeAdapter {
        val map = HashMap<TextAttributesKey, TextAttributes>()
        for (rdHighlighterKeyMapping in colorsScheme.entries) {
            val (textAttributesId, inherited, rdTextAttributes) = rdHighlighterKeyMapping
            val textAttributesKey = getTextAttributesKey(textAttributesId)
            if (textAttributesKey == null) {
                logger.error("textAttributesKey: $textAttributesId is not found")
            }
            else {
                val attributes = if (inherited) AbstractColorsScheme.INHERITED_ATTRS_MARKER else toIdeaAttributes(rdTextAttributes!!)
                map[textAttributesKey] = attributes
            }
        }
        return RiderColorsSchemeAdapter(colorsScheme.name , map)
    }

    /**
     * Pages with these exact names are never registered as dynamic pages.
     */
    private fun isBuiltInRiderPage(model: RiderColorSettingsPageModel): Boolean {
        return model.name == "TypeScript (Rider)"
            || model.name == "General (Rider)"
            || model.name == "CSS (Rider)"
            || model.name == "HTML (Rider)"
            || model.name == "Regexp (Rider)"
    }

    private fun createColorSettingsPage(model: RiderColorSettingsPageModel): ColorSettingsPage {
        val attributeDescriptors = model.presentableNames.map { createAttributesDescriptor(it) }.toTypedArray()
        // Each tag's id must resolve to a non-null key, or the !! throws.
        val additionalDemoTags = model.highlighterTags.map { it.data to getTextAttributesKey(it.attributeId)!! }.toMap()

        // With map plus, a page tag that has the same text as a shared demo tag overrides the
        // shared one.
        val additionalDemoTagMap = settingsDemoTextTagMap + additionalDemoTags
        val displayPriority = model.priority.toPriority()
        return RiderDynamicColorSettingsPage(model.name, displayPriority, model.demoText, attributeDescriptors, additionalDemoTagMap)
    }

    private fun createAttributesDescriptor(presentableName: HighlighterData): AttributesDescriptor {
        val textAttributesKey = getTextAttributesKey(presentableName.attributeId)!!
        return AttributesDescriptor(presentableName.data, textAttributesKey)
    }

    // Error on
    // - Statically registered highlighter id hasn't been received from backend
    // Warn on
    // - Highlighter id received from backend has no copy in ReSharperAttributesIds
    private fun verifyStaticHighlighterIds() {
        // A sorted copy is used, so removing static ids leaves highlighterIdsMap untouched and the
        // leftovers are warned in order. For example, static {A, B} and backend {B, C} log an
        // error for A and a warning for C.
        val backendIds = highlighterIdsMap.toSortedMap()
        for(id in ReSharperAttributesIds.getIds()) {
            val removed = backendIds.remove(id)
            if(removed == null) {
                logger.error("Statically registered highlighter id '$id' hasn't been received from backend")
            }
        }
        for(id in backendIds.keys) {
            logger.warn("Highlighter id '$id' received from backend has no copy in ReSharperAttributesIds")
        }
    }

    /**
     * An id is present with a null value when its pack had no kind.
     */
    internal val idToInfoTypeMap = mutableMapOf<String, HighlightInfoType?>()
    private val demoTextTags = mutableMapOf<String, String>()
    internal val highlighterProperties = mutableMapOf<String, RiderHighlighterProperties>()

    /**
     * Computed once, on first access, from demo tags registered by then; packs that arrive later
     * are not reflected. The map goes from tag text to key. Ids with a null key are skipped, and
     * for a repeated tag the last id iterated wins.
     */
    val settingsDemoTextTagMap: Map<String, TextAttributesKey> by lazy {
        val mutableMap = HashMap<String, TextAttributesKey>()

        for ((attributeId, demoTag) in demoTextTags) {
            val attributesKey = getTextAttributesKey(attributeId)

            if(attributesKey != null) {
                mutableMap[demoTag] = attributesKey
            }
        }

        mutableMap
    }

    /**
     * A null scheme falls back to the global scheme. It returns null for kindless ids and throws
     * for unregistered ones.
     */
    override fun getTextAttributes(attributeId: String, scheme: EditorColorsScheme?): TextAttributes? {
        val highlightInfoType = getHighlightInfoType(attributeId)
        if (highlightInfoType != null) {
            return (scheme ?: editorColorsManager.globalScheme).getAttributes(highlightInfoType.attributesKey)
        }
        return null
    }

    override fun getHighlightInfoType(attributeId: String): HighlightInfoType? {
        // containsKey is checked first so that a registered id with a null type returns null while
        // an unknown id throws.
        return if (idToInfoTypeMap.containsKey(attributeId)) idToInfoTypeMap[attributeId] else throw IllegalArgumentException("Attribute ID not registered: $attributeId")
    }

    /**
     * Returns null only for registered ids without a kind; an unknown id throws.
     */
    override fun getTextAttributesKey(attributeId: String): TextAttributesKey? {
        return getHighlightInfoType(attributeId)?.attributesKey
    }

    override fun getSettingsDemoTextTag(attributeId: String): String {
        return demoTextTags.getOrElse(attributeId) { throw IllegalArgumentException("Attribute ID not registered: $attributeId") }
    }

    override fun getHighlighterKind(attributeId: String): RiderHighlighterModelKind {
        return findHighlighterProperties(attributeId).kind
    }

    override fun isRecyclable(attributeId: String): Boolean {
        return findHighlighterProperties(attributeId).isRecyclable
    }

    override fun isGreedyLeft(attributeId: String): Boolean {
        // Both LEFT and BOTH count as greedy on the left, so BOTH makes isGreedyLeft and
        // isGreedyRight both true.
        return findHighlighterProperties(attributeId).greedySide in arrayOf(GreedySide.LEFT, GreedySide.BOTH)
    }

    override fun isGreedyRight(attributeId: String): Boolean {
        return findHighlighterProperties(attributeId).greedySide in arrayOf(GreedySide.RIGHT, GreedySide.BOTH)
    }

    override fun isVerifiable(attributeId: String): Boolean {
        return findHighlighterProperties(attributeId).isVerifiable
    }

    override fun isBulkUpdatable(attributeId: String): Boolean {
        return findHighlighterProperties(attributeId).isBulkUpdatable
    }

    override fun isVisibleIfFolded(attributeId: String): Boolean {
        return findHighlighterProperties(attributeId).isVisibleIfFolded
    }

    /**
     * All property lookups share this path, so an unregistered id throws IllegalArgumentException
     * instead of defaulting.
     */
    private fun findHighlighterProperties(attributeId: String): RiderHighlighterProperties {
        return highlighterProperties.getOrElse(attributeId) { throw IllegalArgumentException("Attribute ID not registered: $attributeId") }
    }
}
