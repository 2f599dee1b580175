/*
 * Provides a layouter source that centers a popup over the window that has focus for the project.
 * Each time the source builds a layouter, it finds the window through findFocusedWindow. If no
 * window is found, it logs an error and delegates to MousePositionLayouterSource, so the popup is
 * centered at the mouse instead.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.util.ui.UIUtil
import java.awt.KeyboardFocusManager
import java.awt.Window

class MainWindowLayouter(private val project: Project) {
    companion object {
        fun getInstance(project: Project): MainWindowLayouter {
            // The !! throws a NullPointerException if the service lookup returns null.
            return ServiceManager.getService(project, MainWindowLayouter::class.java)!!
        }

        private val LOG = Logger.getInstance(MainWindowLayouter::class.java)
    }

    /**
     * This lambda runs for each createLayouter call, so the focused window is looked up when
     * layout happens, not at construction.
     */
    val centeredSource = SimplePopupLayouterSource ({ lt ->
        val focusedWindow = findFocusedWindow(project)
        val anchor = if (focusedWindow != null) {
             StaticAnchoringRect.fromWindow(focusedWindow)
        } else {
            LOG.error("Cannot find the current window")
            // The labeled return yields the mouse-position layouter straight from the lambda and
            // skips the DockingLayouter below.
            return@SimplePopupLayouterSource MousePositionLayouterSource(project).createLayouter(lt)
        }

        // MiddleInside in both components centers the popup inside the window's rectangle.
        DockingLayouter(lt,anchor, listOf(Anchoring2D(Anchoring.MiddleInside, Anchoring.MiddleInside)), project)

    }, javaClass.simpleName)

    private fun findFocusedWindow(project: Project): Window? {
        // Try to find the root frame (window) containing the focused component
        val focusedWindow = WindowManagerEx.getInstanceEx().getFocusedComponent(project)?.let { focusedProjectComponent ->
            val ultimateParent = UIUtil.findUltimateParent(focusedProjectComponent)
            if (ultimateParent is Window) {
                ultimateParent
            } else {
                // A focused component whose top parent is not a Window counts as not found and
                // triggers the fallback below.
                null
            }
        }

        if (focusedWindow == null) {
            // Fall back to the window focused according to the keyboard focus manager
            val keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()
            // May still be null, which the caller treats as no window.
            return keyboardFocusManager.focusedWindow
        }
        return focusedWindow
    }
}
