/*
 * Mirrors the backend preview model into local reactive state once the solution backend reports it
 * is loaded. The backend map of available previews is reflected into previews, and its active id
 * is resolved into activePreview. Each map entry's lifetime removes its preview when that entry
 * goes away. The loaded flag is set only after both views are attached, and ready is fired last,
 * so the backend is signalled only once this side is listening.
 */
package com.jetbrains.rider.preview

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.MarkupPreview
import com.jetbrains.rider.model.MarkupPreviewModel
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.protocol.getProtocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.ViewableList
import com.jetbrains.rider.util.reactive.fire

/**
 * Component responsible for retrieving preview models from backend. Hosts the available markup previews and the
 * selected markup preview for other clients (e.g. preview panel)
 */
class MarkupPreviewHost(project: Project, solutionLifecycleHost: SolutionLifecycleHost) : LifetimedProjectComponent(project)
{
    private val logger = Logger.getInstance(MarkupPreviewHost::class.java)

    val loaded = Property(false)
    val previews = ViewableList<MarkupPreview>()
    val activePreview = Property<MarkupPreview?>(null)

    init
    {
        logger.trace("init")
        val componentLifetime = componentLifetime

        // Subscribe to backend loaded event and initialize the preview model only when backend is loaded
        solutionLifecycleHost.isBackendLoaded.advise(componentLifetime) {
            if (!it) return@advise // We're interested only in 'loaded' event

            val model = MarkupPreviewModel.create(componentLifetime, project.getProtocol())

            // activePreview depends on backend so it's exposed once backend is loaded
            model.activePreviewId.view(componentLifetime) {
                lt, activeId ->
                if(activeId == null) {
                    activePreview.value = null
                    return@view
                }

                // If the id names a preview not yet in the map, activePreview is cleared for now.
                // The availablePreviews view below sets it when that entry arrives.
                val preview = model.availablePreviews[activeId]
                if (preview == null) {
                    activePreview.value = null
                    return@view
                }

                // The lifetime lt ends when the active id changes. Clearing here means a new id
                // that resolves to nothing leaves activePreview null rather than stale.
                lt.add {
                    activePreview.value = null
                }

                activePreview.set(preview)
            }

            model.availablePreviews.view(componentLifetime) { previewLifetime, (key, preview) ->
                previewLifetime.add {
                    // The active id is read before the removal. If the entry being removed is the
                    // active one, activePreview is also cleared so it never points at a preview
                    // that is no longer listed.
                    val isActiveRemovingUnsafely = model.activePreviewId.value == key
                    previews.remove(preview)

                    if (!isActiveRemovingUnsafely) return@add
                    activePreview.value = null
                }

                previews.add(preview)

                if (model.activePreviewId.value == key)
                {
                    activePreview.set(preview)
                }
            }

            loaded.value = true
            logger.trace("loaded")

            model.ready.fire()
        }
    }
}
