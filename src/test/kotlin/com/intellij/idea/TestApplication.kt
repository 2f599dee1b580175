package com.intellij.idea

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.run.backendStandInCommand
import com.jetbrains.rider.run.useBackendStandIn
import java.awt.Component
import java.awt.Robot
import java.awt.Window
import java.awt.event.InputEvent
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

/**
 * Boots the host stand-in's application the way `MainImpl` does behind its licence gate:
 * `IdeaApplication(args)`, then its run on the event thread, reading the given plugin descriptors
 * (class-path names; the project's `META-INF/plugin.xml` by default), in unit-test mode (no frame; with [frame]:
 * as a user starts it, showing its main frame) with its config and system folders under [home] (a fresh temporary folder by default),
 * its backend the backend stand-in (once connected) unless the test set the backend command itself.
 */
object TestApplication {
    private var current: IdeaApplication? = null

    fun boot(vararg args: String, descriptors: String = "META-INF/plugin.xml", home: File = Files.createTempDirectory("ide-home").toFile(),
             frame: Boolean = false): IdeaApplication {
        dispose()
        System.setProperty("idea.is.unit.test", (!frame).toString())
        System.setProperty("idea.home.path", home.path)
        System.setProperty(IdeaApplication.DESCRIPTORS_PROPERTY, descriptors)
        // the backend stand-in, as a user's backend, unless the test starts its own (as the backend stand-in tests do too)
        if (System.getProperty(RiderEnvironment.backendCommandProperty) == null) useBackendStandIn()
        val onStandIn = System.getProperty(RiderEnvironment.backendCommandProperty) == backendStandInCommand()
        val app = IdeaApplication(arrayOf(*args))
        current = app
        SwingUtilities.invokeAndWait { app.run() }
        // as a user waits for it: a backend stand-in let go before it connected would wait its 20 seconds to give up
        val manager = ApplicationManager.getApplication().getUserData(ProtocolKeys.protocolManagerKey)
        if (onStandIn && manager != null) waitFor("the backend stand-in") { manager.protocolHosts.all { it.protocol.wire.connected.value } }
        return app
    }

    /** Opens the project at a folder (or solution file) with its project components, on the event thread. */
    fun openProject(path: File): Project {
        var project: Project? = null
        SwingUtilities.invokeAndWait { project = ProjectManager.getInstance().loadAndOpenProject(path.path) }
        return project!!
    }

    /** Disposes the booted application (its projects, components and services). */
    fun dispose() {
        val app = current ?: return
        current = null
        SwingUtilities.invokeAndWait { Disposer.dispose(app.application) }
    }
}

/** Runs [block] on the event thread (at once when called there) and returns its result; what it throws is thrown here. */
fun <T> onUiThread(block: () -> T): T {
    if (SwingUtilities.isEventDispatchThread()) return block()
    var result: Result<T>? = null
    SwingUtilities.invokeAndWait { result = runCatching(block) }
    return result!!.getOrThrow()
}

/** Clicks the left mouse button at [x], [y] pixels from [component]'s top left corner, as the user's mouse does, and waits for the event thread to take it. */
fun clickAt(component: Component, x: Int = 5, y: Int = 5) {
    val robot = Robot()
    val pointAt = { onUiThread { component.locationOnScreen.apply { translate(x, y) } }.let { robot.mouseMove(it.x, it.y); robot.waitForIdle() } }
    pointAt()
    // On X without a window manager, Java at times has a window just shown at (0,0) while X shows it elsewhere, so the pointer misses
    // it (seen in one Rename dialog in twenty): the window is put again where Java has it.
    if (onUiThread { component.mousePosition } == null) {
        onUiThread { (component as? Window ?: SwingUtilities.getWindowAncestor(component))?.apply { val to = location; setLocation(to.x + 1, to.y); location = to } }
        pointAt()
    }
    robot.apply { mousePress(InputEvent.BUTTON1_DOWN_MASK); mouseRelease(InputEvent.BUTTON1_DOWN_MASK); waitForIdle() }
}

/** Points the browser command at a script that writes the address it opens into the file returned; the test clears [BrowserUtil.COMMAND_PROPERTY]. */
fun recordingBrowser(): File {
    val opened = File.createTempFile("opened", ".txt")
    val browser = File.createTempFile("browser", ".sh").apply { writeText("#!/bin/sh\necho \"$1\" > ${opened.path}\n"); setExecutable(true) }
    System.setProperty(BrowserUtil.COMMAND_PROPERTY, browser.path)
    return opened
}
