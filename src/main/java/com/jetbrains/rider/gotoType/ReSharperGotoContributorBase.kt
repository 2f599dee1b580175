package com.jetbrains.rider.gotoType

import com.intellij.ide.actions.SearchEverywhereAction
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.GotoKind
import com.jetbrains.rider.model.SearchPopup

abstract class ReSharperGotoContributorBase(val kind: GotoKind) : ChooseByNameContributor {

    companion object {
        private val logger = Logger.getInstance(ReSharperGotoContributorBase::class.java)
    }

    /**
     * Prefers the goto-by-name popup and falls back to the Search Everywhere popup; subclasses may
     * override this lookup.
     */
    protected open fun getPopup(project: Project): Disposable? {
        return project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY)
            ?: project.getUserData(SearchEverywhereAction.SEARCH_EVERYWHERE_POPUP)
    }

    override fun getNames(project: Project, includeNonProjectItems: Boolean): Array<String> {
        val gotoHost = project.getComponent(GotoHost::class.java)
            ?: throw IllegalStateException("Component ${GotoHost::class.java} not found in container $project")
        // Without a current search pattern nothing is queried, even if a popup is open.
        val pattern = project.getUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN) ?: return emptyArray()

        val popup = getPopup(project) ?: return emptyArray()
        if (logger.isTraceEnabled) logger.trace("getting names for $kind contributor...")

        // The session is keyed by the popup, so getNames and getItemsByName share state only while
        // the same popup stays open.
        val session = gotoHost.getSessionForPopup(popup)
        val startMs = System.currentTimeMillis()
        // This is a blocking call to the backend; its duration is logged at debug level.
        val items = session.getItemsSync(pattern, kind, includeNonProjectItems)
        logger.debug("Done getting items from backend for $kind. Time = ${System.currentTimeMillis() - startMs}. Items count = ${items.size}")
        return items
    }

    override fun getItemsByName(name: String, pattern: String, project: Project, includeNonProjectItems: Boolean): Array<out NavigationItem> {
        val gotoHost = project.getComponent(GotoHost::class.java)
            ?: throw IllegalStateException("Component ${GotoHost::class.java} not found in container $project")
        val popup = getPopup(project) ?: return emptyArray()

        val session = gotoHost.getSessionForPopup(popup)
        val items = session.getItemByShortName(kind, name)

        // The !! throws when the popup model has no entry for this kind.
        val searchPopup: SearchPopup = gotoHost.getPopupModel()[kind]!!
        val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        // Each item keeps this kind's SearchPopup, so navigating it fires that popup's executed
        // signal.
        val resharperNavigItems = items.map { searchItemData -> ReSharperNavigationItem(searchItemData, searchPopup, project, iconHost) }
        return resharperNavigItems.toTypedArray()
    }
}
