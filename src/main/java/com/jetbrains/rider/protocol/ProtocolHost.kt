/*
 * Holds one backend connection together with its process and the lifetime definition that ends
 * both, plus a reactive property naming the project currently using it. Every method runs on the
 * dispatch thread. attach and release must alternate, and init fills the component list from the
 * registered factories.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property

class ProtocolHost(
        override val id : String,
        val lifetimeDefinition: LifetimeDefinition,
        override val protocol : IProtocol,
        val resharperProcess: ReSharperProcess) : IProtocolHost {

    companion object {
        val logger : Logger = Logger.getInstance(ProtocolHost::class.java)
    }


    override val lifetime: Lifetime
        get() = lifetimeDefinition.lifetime

    override val components = ArrayList<ProtocolComponent>()

    private var projectInstance: IProperty<Project?> = Property<Project?>(null)

    override val project: IProperty<Project?>
        get() = projectInstance

    /**
     * A host serves at most one project, so attaching while a project is already set fails the
     * assertion.
     */
    fun attach(project: Project) {
        getApplication().assertIsDispatchThread()
        assert(this.project.value == null)
        projectInstance.set(project)
    }

    /**
     * Only an attached host may be released; afterwards isProjectAttached is false, so getOrCreate
     * can hand this host out again.
     */
    fun release() {
        getApplication().assertIsDispatchThread()
        assert(this.project.value != null)
        projectInstance.set(null)
    }

    fun init() {
        getApplication().assertIsDispatchThread()
        val factories = getApplication().getExtensions(ProtocolComponentFactory.EP_NAME)
        logger.info("Initialize protocol host $id with ${factories.size} components")
        for (factory in factories) {
            // If a factory throws, the error is logged and rethrown. This stops the loop, and
            // components created before it stay in the list.
            val component = try {
                factory.create(this)
            }
            catch (e : Throwable) {
                logger.error("Cannot create protocol component: ${factory.javaClass.name}", e);
                throw e;
            }
            // A factory may return null to contribute nothing to this host.
            if (component != null) {
                components.add(component)
            }
        }
    }
}
