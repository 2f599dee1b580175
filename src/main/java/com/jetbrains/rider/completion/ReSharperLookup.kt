/*
 * Extends the platform lookup popup so it cooperates with a preemptive completion session held by
 * a project component. While the popup is shown, editor markup is suppressed for a lifetime, and
 * the popup hides itself when the session ends with no items. Each UI refresh may raise focus from
 * the typed prefix. It then passes items that ask for it to an asynchronous presenter, whose
 * callback resizes and repaints the popup.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.lookup.LookupArranger
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.ide.ui.UISettings
import com.intellij.internal.DumpLookupElementWeights
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.project.Project
import com.jetbrains.rider.daemon.MarkupSuppressionKind
import com.jetbrains.rider.daemon.components.RiderMarkupHost
import com.jetbrains.rider.daemon.util.vanishHighlightersByTyping
import com.jetbrains.rider.model.FocusBehaviour
import com.jetbrains.rider.ui.getLength
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.getStackTrace
import com.jetbrains.rider.util.idea.hasMultipleEditPoints
import com.jetbrains.rider.util.lifetime.isAlive

class ReSharperLookup(project: Project, editor: Editor, lookupArranger: LookupArranger) : LookupImpl(project, editor, lookupArranger) {
    /**
     * Both components are required, and the constructor throws IllegalStateException if the
     * project lacks either one.
     */
    private val preemptiveCompletionHost = project.getComponent(PreemptiveCompletionHost::class.java)
        ?: throw IllegalStateException("Component ${PreemptiveCompletionHost::class.java} not found in container $project")
    private val updater = project.getComponent(RiderLookupAsyncPresenter::class.java)
        ?: throw IllegalStateException("Component ${RiderLookupAsyncPresenter::class.java} not found in container $project")
    private val logger = Logger.getInstance(ReSharperLookup::class.java)

    init {
        // The maximum width is written to the application-wide UI settings whenever a lookup is
        // built, so it affects every lookup.
        UISettings.getInstance().maxLookupWidth = 1000

        @Suppress("NOT_A_STRICT_RELEASE_PROHIBITION", "VimGuardOctarineLog")
        logger.trace("creating lookup ${this.hashCode()}")
    }

    override fun showLookup(): Boolean {
        @Suppress("NOT_A_STRICT_RELEASE_PROHIBITION", "VimGuardOctarineLog")
        logger.info("Showing lookup ${this.hashCode()}...")

        val editor = editor
        val document = editor.document

        // Markup suppression and highlighter vanishing are tied to this lifetime and end with it,
        // and both are skipped if it is already terminated.
        val lifetime = createLifetime()

        if (lifetime.isAlive) {
            val markupContributor = RiderMarkupHost.getMarkupContributor(project, document)
            markupContributor?.suppress(lifetime, MarkupSuppressionKind.FULL)
            val markupModelEx = DocumentMarkupModel.forDocument(document, project, true) as MarkupModelEx
            lifetime.vanishHighlightersByTyping(markupModelEx)
        }

        // The callback is registered only if a session exists at show time. When that session
        // ends, the popup is hidden, not explicitly, if it has no items and the editor has a
        // single edit point.
        if (preemptiveCompletionHost.hasSession) {
            preemptiveCompletionHost.onCurrentSessionTerminated {
                if (!editor.hasMultipleEditPoints() && items.isEmpty()) {
                    @Suppress("NOT_A_STRICT_RELEASE_PROHIBITION", "VimGuardOctarineLog")
                    logger.trace("hiding lookup due to session termination")

                    hideLookup(false)
                }
            }
        }

        return super.showLookup()
    }

    override fun setFocusDegree(focusDegree: FocusDegree?) {
        @Suppress("NOT_A_STRICT_RELEASE_PROHIBITION", "VimGuardOctarineLog")
        logger.trace("setting focusDegree with value $focusDegree to lookup ${this.hashCode()}")

        super.setFocusDegree(focusDegree)
    }

    override fun refreshUi(mayCheckReused: Boolean, onExplicitAction: Boolean) {
        @Suppress("NOT_A_STRICT_RELEASE_PROHIBITION", "VimGuardOctarineLog")
        logger.trace("refreshUI ${hashCode()}")

        val hasActiveSession = preemptiveCompletionHost.hasSession
        if (hasActiveSession && preemptiveCompletionHost.backendFocusBehaviour == FocusBehaviour.SoftWhenEmpty) {
            // With the 'soft when empty' hint, focus the lookup once the typed prefix contains a non-digit character
            val addPrefix = additionalPrefix
            if (addPrefix.isNotEmpty()) {
                // Example: an additional prefix of "42" keeps the focus degree, while "4a" sets
                // FOCUSED, provided the setting to select suggestions by typed chars is on.
                val hasAlphaChar = addPrefix.any { !Character.isDigit(it) }
                if (hasAlphaChar && CodeInsightSettings.getInstance().SELECT_AUTOPOPUP_SUGGESTIONS_BY_CHARS) {
                    focusDegree = FocusDegree.FOCUSED
                }
            }
        }

        super.refreshUi(mayCheckReused, onExplicitAction)

        // Presentation updates run only with an active session and never in unit test mode.
        if (hasActiveSession && !getApplication().isUnitTestMode) {

            val allRiderItems = items.mapNotNull { tryGetReSharperItem(it) }
            val riderItems = allRiderItems.filter { it.shouldRequestUpdate() }

            if (riderItems.isNotEmpty()) {
                // The callback runs after presentation is updated and recomputes width from the
                // new names. It repaints only if the popup is still visible and undisposed,
                // because the popup may have closed in the meantime.
                updater.updatePresentation(riderItems, this) {

                    updateWidestItemWidth(allRiderItems)

                    if (isVisible && !isLookupDisposed) {
                        repaintLookup(false, false, isSelectionVisible, true)
                    }
                }
            }

            // Width is also set right away from the current names, so the popup is sized before
            // any asynchronous update arrives.
            if (allRiderItems.isNotEmpty()) {
                updateWidestItemWidth(allRiderItems)
            }
        }
    }

    private fun updateWidestItemWidth(allRiderItems: List<ReSharperLookupItem>) {
        var maxWidth = 0
        var widestItem: ReSharperLookupItem? = null
        for (item in allRiderItems) {
            // Width sums the display name's length and the type name's length, with missing
            // parts counted as 0. For example, 10 plus "String" gives 16. Ties keep the earlier
            // item because the comparison is strict, and if every width is 0 the lookup width is
            // left unchanged.
            val width = (item.displayName?.length ?: 0) + (item.typeName?.length ?: 0)
            if (width > maxWidth) {
                maxWidth = width
                widestItem = item
            }
        }

        if (widestItem != null) {
            @Suppress("NOT_A_STRICT_RELEASE_PROHIBITION", "VimGuardOctarineLog")
            logger.trace("Updating lookup width with '$widestItem' item as the most widest...")

            updateLookupWidth(widestItem)
        }
    }

    override fun hideLookup(explicitly: Boolean) {
        // The stack trace is built only when tracing is enabled.
        if (logger.isTraceEnabled)
            @Suppress("VimGuardOctarineLog")
            logger.trace("HideLookup ${this.hashCode()}. Stack trace:\n ${getStackTrace()}")

        super.hideLookup(explicitly)
    }

    override fun insertLookupString(item: LookupElement?, prefix: Int) {
        val completionItem = tryGetReSharperItem(item)
        if (completionItem == null) {
            super.insertLookupString(item, prefix)
            return
        }
    }

    override fun fireItemSelected(item: LookupElement?, completionChar: Char) {
        super.fireItemSelected(item, completionChar)
    }

    private fun dumpLookup(lookup: LookupImpl) {
        val sb = StringBuilder()
        sb.append("Lookup dump:").appendln()

        // Expects a selected item, since the non-null assertion throws if currentItem is null.
        val selected = lookup.currentItem
        sb.append("selected: '$selected'")
            .append("\nprefix: '${lookup.itemPattern(selected!!)}'").appendln()
        val weightInfo = DumpLookupElementWeights.getLookupElementWeights(lookup, false)

        weightInfo.forEach {
            sb.append(it).appendln()
        }

        logger.trace(sb.toString())
    }
}
