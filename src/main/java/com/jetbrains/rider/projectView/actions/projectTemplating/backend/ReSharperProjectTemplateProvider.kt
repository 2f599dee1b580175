/*
 * Supplies the backend's project templates to the new-project dialog as a stream of
 * RiderProjectTemplateState values. load marks the provider not ready and creates a fresh session.
 * It publishes cached templates at once if there are any, and puts the session on the host model
 * for the lifetime. On each template list from the session it updates the cache, publishes the
 * list and marks itself ready. The local show remembers the list it published last, so each state
 * carries both the list to drop and the list to add.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.openapi.components.ServiceManager
import com.jetbrains.rider.model.RdProjectTemplatePlatform
import com.jetbrains.rider.model.RdProjectTemplateSession
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateProvider
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateState
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.protocol.components.ProjectTemplatesHost
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.adviseNotNull

/**
 * The backend's project templates: a template session is put on the backend for the dialog's
 * lifetime; until its templates arrive the dialog shows the last cached ones, then the backend's,
 * which also replace the cache.
 */
class ReSharperProjectTemplateProvider : RiderProjectTemplateProvider {
    /**
     * Reset to false by each load and set to true when the session's first template list arrives.
     */
    override val isReady = Property(false)

    override fun load(lifetime: Lifetime, context: ProjectTemplateDialogContext): IOptProperty<RiderProjectTemplateState> {
        isReady.set(false)
        val result = OptProperty<RiderProjectTemplateState>()
        val protocolHost = context.protocolHost
        // single() throws unless exactly one ProjectTemplatesHost component is registered.
        val host = protocolHost.components.filterIsInstance<ProjectTemplatesHost>().single()
        val cache = ServiceManager.getService(ReSharperProjectTemplateCache::class.java)
        val session = createSession()
        // It starts empty, so the first published state drops nothing.
        var shown = ArrayList<RiderProjectTemplate>()
        fun show(platforms: List<RdProjectTemplatePlatform>) {
            // Each item is wrapped together with its platform's name and the session.
            val templates = ArrayList<RiderProjectTemplate>(platforms.flatMap { p -> p.items.map { ReSharperProjectTemplate(session, p.name, it) } })
            result.set(RiderProjectTemplateState(shown, templates))
            shown = templates
        }

        // A missing cache service or an empty cache publishes nothing, so the list stays empty
        // until the backend answers.
        cache?.getTemplates(protocolHost.protocol)?.takeIf { it.isNotEmpty() }?.let { show(it.toList()) }
        host.model.session.set(session)
        // The host's session is cleared at the end of the lifetime only while it is still this
        // one, so a session set by a later load is kept.
        lifetime.add { if (host.model.session.value === session) host.model.session.set(null) }
        // adviseNotNull skips null values. Each later list replaces the shown one again and
        // updates the cache once more.
        session.templates.adviseNotNull(lifetime) { platforms ->
            cache?.update(platforms.toTypedArray(), protocolHost.protocol)
            show(platforms)
            isReady.set(true)
        }
        return result
    }

    companion object {
        fun createSession(): RdProjectTemplateSession = RdProjectTemplateSession(emptyList())
    }
}
