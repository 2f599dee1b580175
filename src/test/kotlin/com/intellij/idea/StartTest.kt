/*
 * Boots the application through TestApplication and checks that what it is given comes out as
 * declared: components, services, extensions, actions with their menus, project lifecycle and
 * persisted service state. The classes after the test class are the objects those checks look up
 * by class or id and inspect. TestApplication holds one booted application at a time, and tearDown
 * disposes it after every test, so each test boots its own.
 */
package com.intellij.idea

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.ProjectComponent
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.test.scriptingApi.closeSolution
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.nio.file.Files

class StartTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun mainWithoutLicenceStopsAtTheGate() {
        // Disposes anything still booted, so the null checks below see only what Main.main leaves
        // behind.
        TestApplication.dispose()
        assertThrows(Throwable::class.java) { Main.main(arrayOf()) }
        assertNull(ApplicationManager.getApplication())
        assertNull(IdeaApplication.getInstance())
    }

    @Test
    fun descriptorComponentsAndActionsAreMadeAndRunWithTheProject() {
        val folder = Files.createTempDirectory("sln").toFile()
        // The temporary folder goes in as the argument; the action checks below compare against
        // the app.project it yields.
        val app = TestApplication.boot(folder.path, descriptors = "host-test/plugin.xml")
        val component = app.application.getComponent(AppComponent::class.java)
        assertTrue(component.initialised)
        // The service is a LoudGreeter while the extension point lists only QuietGreeter, so the
        // two registrations stay apart.
        assertTrue(ServiceManager.getService(Greeter::class.java) is LoudGreeter)
        assertEquals(ExtensionPointName.create<Greeter>("com.intellij.test.greeter").extensions.map { it.javaClass }, listOf(QuietGreeter::class.java))

        val action = ActionManager.getInstance().getAction("Test.Record") as RecordAction
        assertTrue((ActionManager.getInstance().getAction("ToolsMenu") as DefaultActionGroup).containsAction(action))
        // added to the group before the group's own definition, it stays in the defined group
        assertEquals((ActionManager.getInstance().getAction("Test.Group") as DefaultActionGroup).childActionsOrStubs.toList(), listOf(action, Separator.getInstance()))
        // Runs the action at once with no input event or component and place "test"; true means it
        // ran, update first and then actionPerformed, which fill the two fields checked next.
        assertTrue(ActionManager.getInstance().tryToExecute(action, null, null, "test", true))
        assertEquals(action.updatedWith, app.project)
        assertEquals(action.performedWith, app.project)
    }

    @Test
    fun testFrameworkBootsItsApplicationOnTheEventThreadWhereItsConfigurationMethodsRun() {
        TestApplication.boot()
        // Runs closeSolution on the event thread before the test framework's application is read.
        onUiThread { closeSolution(false) }
        val booted = IdeaTestApplication.getInstance().application
        assertTrue(booted.application.isUnitTestMode)
        // Disposes that application on the event thread, like TestApplication.dispose.
        onUiThread { Disposer.dispose(booted.application) }
    }

    @Test
    fun projectGetsItsComponentsAndDisposingDisposesThem() {
        TestApplication.boot(descriptors = "host-test/plugin.xml")
        // Loads the project on the event thread; ProjComponent gets it through its constructor
        // parameter.
        val project = TestApplication.openProject(Files.createTempDirectory("proj").toFile())
        val component = project.getComponent(ProjComponent::class.java)
        assertSame(component.project, project)
        assertEquals(component.events, listOf("init", "opened"))
        // Disposing the project calls projectClosed and then disposeComponent, after the init and
        // opened recorded so far.
        Disposer.dispose(project)
        assertEquals(component.events, listOf("init", "opened", "closed", "disposed"))
    }

    @Test
    fun serviceStateIsSavedOnDisposeAndLoadedAtTheNextStart() {
        val home = Files.createTempDirectory("home").toFile()
        TestApplication.boot(descriptors = "host-test/plugin.xml", home = home)
        // Changes the bean that getState returns, so dispose writes the new paths under the shared
        // home.
        ServiceManager.getService(Settings::class.java).state.paths = mutableListOf("a", "b")
        TestApplication.dispose()
        // The same home lets this boot read the saved file, which loadState passes back.
        TestApplication.boot(descriptors = "host-test/plugin.xml", home = home)
        assertEquals(ServiceManager.getService(Settings::class.java).state.paths, listOf("a", "b"))
    }
}

@State(name = "TestSettings", storages = [Storage("test.settings.xml")])
class Settings : PersistentStateComponent<Settings.Bean> {
    /**
     * A no-argument class with a mutable property, so the XML serializer can create it and fill it
     * in.
     */
    class Bean { var paths: MutableList<String> = mutableListOf() }
    private var bean = Bean()
    override fun getState() = bean
    /**
     * Replaces the whole bean with the loaded one instead of merging.
     */
    override fun loadState(state: Bean) { bean = state }
}

class AppComponent : ApplicationComponent {
    /**
     * Set only by initComponent, so true shows that the application created and initialised the
     * component.
     */
    var initialised = false
    override fun initComponent() { initialised = true }
}

interface Greeter
class QuietGreeter : Greeter
class LoudGreeter : Greeter

class RecordAction : AnAction() {
    var updatedWith: Project? = null
    var performedWith: Project? = null
    var performedIn: java.awt.Component? = null
    var performedBy: java.awt.event.InputEvent? = null
    /**
     * update reads the project through a data key and actionPerformed through e.project; the test
     * expects both to give the same project.
     */
    override fun update(e: AnActionEvent) { updatedWith = e.getData(CommonDataKeys.PROJECT) }
    override fun actionPerformed(e: AnActionEvent) {
        performedWith = e.project
        performedBy = e.inputEvent
        performedIn = e.getData(com.intellij.openapi.actionSystem.PlatformDataKeys.CONTEXT_COMPONENT)
    }
}

class ProjComponent(val project: Project) : ProjectComponent {
    /**
     * Lifecycle callbacks in call order; the test checks the full sequence.
     */
    val events = mutableListOf<String>()
    override fun initComponent() { events += "init" }
    override fun projectOpened() { events += "opened" }
    override fun projectClosed() { events += "closed" }
    override fun disposeComponent() { events += "disposed" }
}
