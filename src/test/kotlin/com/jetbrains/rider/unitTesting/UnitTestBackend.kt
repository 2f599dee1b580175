package com.jetbrains.rider.unitTesting

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.*
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.util.reactive.ISource
import javax.swing.JComponent

/** Fires a signal the frontend only listens to, as the backend does. */
fun <T> ISource<T>.fireFromBackend(value: T) = (this as RdSignal<T>).fire(value)

/** A test element as the backend announces it, named Test<id>. */
fun element(id: Int, parent: Int = -1, vararg projectIds: Int) = RdUnitTestElement(id, parent, "Test$id", projectIds.toList(), null)

/** The "Unit Tests" tool window's tab with this title. */
fun unitTestTab(project: Project, tab: String): JComponent =
    ToolWindowManager.getInstance(project).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!.contentManager.findContent(tab)!!.component

/** The tree of the "Unit Tests" tool window's tab with this title. */
fun unitTestTree(project: Project, tab: String): Tree = find<Tree>(unitTestTab(project, tab))!!
