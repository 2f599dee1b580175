/*
 * Keeps a popup tree's views in one list, root first, in the order they were added; children leave
 * the list when their lifetime ends.
 */
package com.jetbrains.rider.services.popups.nova.headless

import com.jetbrains.rider.util.lifetime.Lifetime

class HeadlessPopupViewHierarchy (root: HeadlessPopupView) {
    private val views = mutableListOf<HeadlessPopupView>().apply {
        add(root)
    }

    fun addChild(lifetime: Lifetime, popupView: HeadlessPopupView) {
        views.add(popupView)
        lifetime.add {
            views.remove(popupView)
        }
    }

    /**
     * The direct child is simply the next entry in the list, so this returns null for the last
     * view and throws for a view not in the list.
     */
    fun getDirectChild(popupView: HeadlessPopupView): HeadlessPopupView? {
        val index = views.indexOf(popupView).apply {
            require(this != -1) {
                "The popupView doesn't contain into the hierarchy"
            }
        }
        return views.getOrNull(index.inc())
    }
}
