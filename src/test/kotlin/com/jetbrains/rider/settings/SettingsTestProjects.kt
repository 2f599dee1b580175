package com.jetbrains.rider.settings

import com.intellij.idea.TestApplication
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.project.impl.ProjectLifecycleListener
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.IRdDispatcher
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolComponentFactory
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import java.awt.Component
import java.awt.Container
import java.io.File
import java.nio.file.Files
import kotlin.concurrent.thread

/** Boots the host (unless [boot] is false) and opens a project (in [dir]) whose protocol is the front end of [wire] and whose solution is set, both before its components are made, as the program opens one. */
fun openProjectOn(wire: WiredProtocols, boot: Boolean = true, dir: File = Files.createTempDirectory("settings").toFile()): Project =
    wire.openOn(boot, dir, "/work/Demo.sln").first

/** Opens the project in [dir] (booting the host unless [boot] is false) as [openProjectOn] does, on a wire of its own that closes with the project; the test plays no backend part. */
fun openProjectOnWire(dir: File, boot: Boolean = true): Project {
    val wire = WiredProtocols()
    return openProjectOn(wire, boot, dir).also { Disposer.register(it, Disposable { wire.close() }) }
}

/** Boots the host (unless [boot] is false) and opens a project on [this] wire's front end whose solution (at [path]) is set before its components are made; returns (project, the back end's solution). */
fun WiredProtocols.openSolution(path: String = "/work/Demo.sln", boot: Boolean = true): Pair<Project, Solution> =
    openOn(boot, Files.createTempDirectory("settings").toFile(), path).let { it.first to it.second!! }

/** Opens the project in [dir] on this wire's front end; a project that got its solution before from the caller keeps it (no back end's solution is returned then), else one at [path] is wired. */
private fun WiredProtocols.openOn(boot: Boolean, dir: File, path: String): Pair<Project, Solution?> {
    if (boot) TestApplication.boot()
    var back: Solution? = null
    val wire = this
    val connection = ApplicationManager.getApplication().messageBus.connect()
    connection.subscribe(ProjectLifecycleListener.TOPIC, object : ProjectLifecycleListener {
        override fun beforeProjectLoaded(project: Project) {
            project.putUserData(ProtocolKeys.protocolHostKey, WireHost(front, lifetime, project))
            if (project.getUserData(SolutionHost.solutionKey) != null) return
            val wiring = { back = wireSolution(project, Solution(RdOpenExistingSolution(path, true))).second.solutions[1] }
            // a front end on the UI dispatcher gets the solution only while this thread pumps its queue
            val dispatcher = wire.front.scheduler as? IRdDispatcher
            if (dispatcher == null || !dispatcher.isActive) wiring()
            else thread { wiring() }.let { wired -> dispatcher.pumpProtocolQueue { wired.isAlive } }
        }
    })
    try {
        return TestApplication.openProject(dir) to back
    } finally {
        connection.disconnect()
    }
}

private class WireHost(override val protocol: IProtocol, override val lifetime: Lifetime, project: Project) : IProtocolHost {
    override val id = "settings"
    override val project: IProperty<Project?> = Property(project)
    override val components = ArrayList<ProtocolComponent>()

    /** The program's parts (its shell, solution, logger, ... hosts), made from the registered factories as the program's protocol host makes them. */
    init {
        ApplicationManager.getApplication().getExtensions(ProtocolComponentFactory.EP_NAME).mapNotNullTo(components) { it.create(this) }
    }
}

/** The first component of type [T] under [root], depth first. */
inline fun <reified T : Component> find(root: Component?, noinline where: (T) -> Boolean = { true }): T? =
    findComponent(root) { it is T && where(it) } as T?

fun findComponent(root: Component?, where: (Component) -> Boolean): Component? {
    if (root != null && where(root)) return root
    if (root is Container) for (child in root.components) findComponent(child, where)?.let { return it }
    return null
}
