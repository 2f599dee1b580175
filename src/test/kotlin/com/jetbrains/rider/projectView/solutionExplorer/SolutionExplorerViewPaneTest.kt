package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.*
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class SolutionExplorerViewPaneTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun thePaneShowsTheBackendsItemsAndFollowsTheirChanges() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        back.items[5] = fileItem(3, "Util.cs", "/work/App/Sub/Util.cs")
        back.items.remove(4)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "   Util.cs")
    }

    @Test
    fun excludeFromTheContextMenuSendsTheSelectedItemToTheBackend() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        val excluded = ArrayList<Int>()
        back.projectModelTasks.exclude.completeWith { command ->
            excluded.add(command.itemId)
            back.items.remove(command.itemId)
        }
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        val context = pane.select("Program.cs")
        onUiThread {
            assertEquals(SolutionExplorerContextMenu.getActionGroup(context), "SolutionExplorerPopupMenu")
            val event = AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, Presentation(), context)
            val exclude = (ActionManager.getInstance().getAction("SolutionExplorerPopupMenu") as ActionGroup).getChildren(event)
                .single { it === ActionManager.getInstance().getAction("ExcludeAction") }
            exclude.update(event)
            assertTrue(event.presentation.isVisible && event.presentation.isEnabled)
            exclude.actionPerformed(event)
        }
        assertEquals(excluded, listOf(4))
        pane.waitShows("Demo (1 project)", " App", "  Sub")
    }

    @Test
    fun aCutFileIsPastedIntoAFolderByAMoveOnTheBackend() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        val moves = ArrayList<RdMoveItemsCommand>()
        back.projectModelTasks.move.completeWith { command ->
            moves.add(command)
            command.items.forEach { back.items[it.itemId] = fileItem(command.parentId, "Program.cs", "/work/App/Sub/Program.cs") }
        }
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")

        val file = pane.select("Program.cs")
        onUiThread { PlatformDataKeys.CUT_PROVIDER.getData(file)!!.performCut(file) }
        val folder = pane.select("Sub")
        onUiThread {
            val paste = PlatformDataKeys.PASTE_PROVIDER.getData(folder)!!
            assertTrue(paste.isPastePossible(folder))
            paste.performPaste(folder)
        }
        assertEquals(moves.single().items.map { it.itemId }, listOf(4))
        assertEquals(moves.single().parentId, 3)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "   Program.cs")
    }
}
