package com.jetbrains.rider.build

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.BuildModel
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildSession
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.adviseNotNull
import com.jetbrains.rider.util.reactive.viewNotNull

/**
 * Builds through the backend's build model: ready once the backend offers a build, building while a
 * session runs, the last session's log file, and one request at a time whose callback hears the
 * session's result.
 */
class BuildHost(project: Project) : LifetimedProjectComponent(project) {
    val buildModel: BuildModel = BuildModel.create(componentLifetime, project.protocol)
    val ready = Property(false)
    val building = Property(false)
    val lastBuildLog = Property("")
    val buildSession: IProperty<BuildSession?> = Property(null)

    /** The request sent and not yet answered by a finished session. */
    var queuedRequest: BuildParameters? = null
        private set
    private var callback: ((BuildResultKind) -> Unit)? = null

    init {
        buildModel.buildModelReady.view(componentLifetime) { lt, modelReady ->
            modelReady.ready.view(lt) { _, isReady -> ready.set(isReady) }
            lt.add { ready.set(false) }
            modelReady.buildSession.advise(lt) { buildSession.set(it) }
        }
        buildSession.viewNotNull(componentLifetime) { lt, session ->
            building.set(true)
            var hadResult = false
            lt.add {
                building.set(false)
                // A session that ends without a result frees the request, so later builds can be asked for.
                if (!hadResult) { queuedRequest = null; callback = null }
            }
            session.logFileName.advise(lt) { lastBuildLog.set(it) }
            session.result.advise(lt) { result ->
                hadResult = true
                val done = callback
                queuedRequest = null
                callback = null
                building.set(false)
                done?.invoke(result.kind)
            }
        }
    }

    /**
     * Sends a build request and returns true, or returns false when the backend isn't ready or a
     * request is already waiting for its result.
     */
    fun requestBuild(parameters: BuildParameters, callback: (BuildResultKind) -> Unit): Boolean {
        val modelReady = buildModel.buildModelReady.valueOrNull ?: return false
        if (!ready.value || queuedRequest != null) return false
        queuedRequest = parameters
        this.callback = callback
        modelReady.request.set(parameters.toArgs())
        return true
    }
}
