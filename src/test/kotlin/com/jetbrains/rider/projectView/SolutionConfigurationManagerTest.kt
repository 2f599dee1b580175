/*
 * Checks the active configuration combo end to end: backend configurations reach
 * SolutionConfigurationManager, the toolbar ComboBoxAction shows the active one and lists all of
 * them in a popup, and choosing an item sets the backend's active configuration and the
 * per-solution store. The combo is used only after BuildHost reports ready, and its button lives
 * in a frame disposed in the finally block.
 */
package com.jetbrains.rider.projectView

import com.intellij.ide.DataManager
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ComboBoxAction
import com.intellij.openapi.components.ServiceManager
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.model.BuildModel
import com.jetbrains.rider.model.BuildModelReady
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Component
import java.awt.Container
import java.awt.Window
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JMenuItem

class SolutionConfigurationManagerTest {
    /**
     * Collects every JMenuItem under root depth first, without looking inside a menu item.
     */
    private fun menuItems(root: Component): List<JMenuItem> =
        if (root is JMenuItem) listOf(root) else (root as? Container)?.components.orEmpty().flatMap { menuItems(it) }

    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theComboListsTheBackendsConfigurationsAndTheChosenOneBecomesActive() = WiredProtocols().use { wire ->
        val (project, back) = wire.openSolution()
        val properties = back.solutionProperties
        val release = RdConfigurationAndPlatform("Release", "Any CPU")
        // Debug x64 and debug Any CPU differ in case and platform, so both must stay as separate
        // entries.
        properties.configurationsAndPlatformsCollection.set(listOf(release, RdConfigurationAndPlatform("Debug", "x64"), RdConfigurationAndPlatform("debug", "Any CPU")))
        properties.activeConfigurationPlatform.set(RdConfigurationAndPlatform("debug", "Any CPU"))
        val manager = project.getComponent(SolutionConfigurationManager::class.java)
        // The three configurations and the active one must all arrive before the combo is read.
        waitFor("the configurations") { manager.solutionConfigurationsAndPlatforms.size == 3 && manager.activeConfigurationAndPlatform != null }
        // the combo is enabled only while the backend offers builds
        val builds = BuildModelReady()
        BuildModel.create(wire.lifetime, wire.back).buildModelReady.set(builds)
        builds.ready.set(true)
        waitFor("builds") { project.getComponent(BuildHost::class.java).ready.value }

        val frame = JFrame()
        try {
            onUiThread {
                val combo = ActionManager.getInstance().getAction("ActiveConfigurationAndPlatformAction") as ComboBoxAction
                val presentation = Presentation()
                val button = combo.createCustomComponent(presentation) as JButton
                // The button's data context answers only the PROJECT key.
                val context = DataProvider { if (CommonDataKeys.PROJECT.`is`(it)) project else null }
                DataManager.registerDataProvider(button, context)
                frame.contentPane.add(button)
                frame.setSize(300, 100)
                frame.isVisible = true
                // update takes its data from the same provider, so the presentation and the button
                // text follow the project's active configuration.
                combo.update(AnActionEvent.createFromDataContext("MainToolbar", presentation) { context.getData(it) })
                assertEquals(button.text, "debug | Any CPU")
                button.doClick()
                val items = Window.getWindows().filter { it.isShowing }.flatMap { menuItems(it) }
                // The first item is skipped; the rest list the three configurations in this order,
                // not in the backend's Release-first order.
                assertEquals(items.map { it.text }.drop(1), listOf("debug | Any CPU", "Debug | x64", "Release | Any CPU"))
                // The last item is Release | Any CPU, which the backend should then report as
                // active.
                items.last().doClick()
            }
        } finally {
            onUiThread { frame.dispose() }
        }
        waitFor("the backend's active configuration") { properties.activeConfigurationPlatform.value == release }
        val store = ServiceManager.getService(SolutionConfigurationStore::class.java)
        // The store keeps the choice by solution path, split into configuration and platform.
        assertEquals(store.getActiveConfiguration(project.solutionPath) to store.getActivePlatform(project.solutionPath), "Release" to "Any CPU")
    }
}
