/*
 * Coordinates text synchronization between the IDE's editors and one or more backends by keeping a
 * per-backend gateway state: BothSides, ClosedToBackend or SyncFromBackend. Each backend from the
 * dispatcher is mapped to a GatewayForBackend, whose state lives in that backend's solution model.
 * Closing the gate holds up document and text-control state through nested lifetimes kept in one
 * shared pending list, and the gate reopens when the last of them ends. A sync session first
 * reopens any closed gate, switches the state to SyncFromBackend for the given lifetime, and
 * returns to BothSides when that lifetime ends. Almost every path asserts the UI thread, and
 * opening from another thread is deferred there with invokeLater.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.document.DocumentHost
import com.jetbrains.rider.model.GatewayState
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.services.RiderDefaultBackend
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView

/*
This class grants api to make syncing one-demensional:
- when the state is SyncFromBackend we use work only with the Model for the exact backend
- otherwise we work both with the Model and the Ui for the exact backend (when will be the moment we finally decide to implement many-to-one). Also see model.api.textEditingGateway
- when the state is closed-to-backend we hold up all the the backend components and also the (focused for the exact backend) frontend components

Typical use case scenario. Let's suppose we are to sync content of the file dependent to Foo backend:
1) You call the TextEditingGateway.syncFromBackend()
2) We create a closedToBackend session for Foo backend, so if you modify any editors of this backend after the syncFromBackend() was called in the same code block you get an exception
3) You modify the ModelCodeBuffer of this backend, these changes are queued but won't happen yet (so now the ModelCodeBuffer content differs from the Ui state)
4) Then you just return from your injected runnable. The Ui sync actually occurs here.
5) We close the closedToBackend session for Foo. We allow Foo to sync it's code buffer.
6) Changes are merged into the UI for backend Foo.
 */
class TextEditingGateway(
    project: Project,
    val documentHost: DocumentHost,
    val textControlHost: TextControlHost,
    private val backendDispatcher: BackendDispatcher
) :
    LifetimedProjectComponent(project),
    FileEditorManagerListener.Before {

    companion object {
        /**
         * Looks up the component registered on the project's container and throws
         * IllegalStateException instead of returning null when it is absent.
         */
        fun getInstance(project: Project): TextEditingGateway {
            val manager = project as ComponentManager
            return manager.getComponent(TextEditingGateway::class.java)
                ?: throw IllegalStateException("Component ${TextEditingGateway::class.java} not found in container $manager")
        }
    }

    /**
     * Trace output is only built when tracing is enabled, so the reason strings cost nothing
     * otherwise.
     */
    private val logger = Logger.getInstance(TextEditingGateway::class.java)

    // Code could be executed within afterFinished should not open the gate but just do synchronously
    private var isInAfterFinishedCallback = false

    /**
     * The default backend's gateway is built from the project's own solution and is shared by
     * every RiderDefaultBackend key, so they all read and write one state property.
     */
    private val gatewayForDefaultBackend =
        GatewayForBackend(project.solution)

    /**
     * Filled lazily by the backend view below; every lookup uses `!!`, so asking about a backend
     * that was never seen throws NullPointerException.
     */
    private val backendToGateway =
        mutableMapOf<RiderCustomBackend, GatewayForBackend>()

    init {
        // The connection is tied to the project as its Disposable, so the listener is dropped when
        // the project is disposed.
        val connect = getApplication().messageBus.connect(project as Disposable)
        connect.subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, this)
        // Runs for each backend the dispatcher exposes during the component lifetime; non-default
        // backends get their own gateway bound to their own solution.
        backendDispatcher.backends.view(componentLifetime) { lifetime, _, value ->
            backendToGateway[value] = when(value) {
                is RiderDefaultBackend -> gatewayForDefaultBackend
                else -> GatewayForBackend(value.solution)
            }
            lifetime.add { backendToGateway.remove(value) }
        }
    }

    override fun beforeFileOpened(source: FileEditorManager, file: VirtualFile) {
        // not implemented yet
    }

    override fun beforeFileClosed(source: FileEditorManager, file: VirtualFile) {
        // it guaranteed that client-side document was released already
        // So this is the last place where we could decide to reopen the gate to the backend
        // Because we can't rely on the controls lifetimes in our lifetime expression (it could be terminated before releaseCallback occurs)

        val backend = backendDispatcher.findBackend(file)
        // The backend lookup and the map access run before the project check, so a file with no
        // known backend throws even when it belongs to another project.
        val gatewayForBackend = backendToGateway[backend]!!
        if (source.project == project)
            // Only a closed gate needs reopening here; a gate in BothSides or SyncFromBackend is
            // left as it is.
            if (gatewayForBackend._gatewayState.valueOrNull == GatewayState.ClosedToBackend) {
                forceOpenToBackendInternal(gatewayForBackend, "Editor is about to be closed")
            }
    }

    /**
     * Returns null when the backend's model property holds no value.
     */
    fun getGatewayState(file: VirtualFile?): GatewayState? {
        val backend = backendDispatcher.findBackend(file)
        val gatewayForBackend = backendToGateway[backend]!!
        return gatewayForBackend._gatewayState.valueOrNull
    }

    fun getGatewayState(textControlId: TextControlId): GatewayState? {
        val backend = backendDispatcher.findBackend(textControlId)
        val gatewayForBackend = backendToGateway[backend]!!
        return gatewayForBackend._gatewayState.valueOrNull
    }

    fun isAnyGatewaySyncing(): Boolean {
        // Reads the raw property, unlike isSyncFromBackend, so it does not assert the UI thread.
        return backendToGateway.any { it.value._gatewayState.valueOrNull == GatewayState.SyncFromBackend }
    }

    private class GatewayForBackend(solution: Solution) {

        /**
         * Writing BothSides at construction means each backend starts with the gate open on both
         * sides.
         */
        internal val _gatewayState: IOptProperty<GatewayState> = run {
            val property = solution.textEditingGateway.gatewayState
            property.set(GatewayState.BothSides)
            property
        }

        /**
         * The public view asserts the UI thread on every read; only this file's own code reads the
         * underscored property without that check.
         */
        val gatewayState: IOptPropertyView<GatewayState> get() = run {
            getApplication().assertIsDispatchThread()
            _gatewayState
        }
    }

    @Deprecated("Pass the backend explicitly")
    fun trySyncFromBackend(lifetime: Lifetime): Boolean {
        val backend = backendDispatcher.defaultBackend
        return trySyncFromBackend(backend, lifetime)
    }

    fun trySyncFromBackend(backend: RiderCustomBackend, lifetime: Lifetime): Boolean {
        // Returns false rather than failing the require in syncFromBackend when a session for this
        // backend is already running.
        if (isSyncFromBackend(backend)) {
            return false
        }
        syncFromBackend(backend, lifetime)
        return true
    }

    // calls for backend.syncFrom-X session and ties the gateway open or closed with it's lifetime
    fun syncFromBackend(backend: RiderCustomBackend, lifetime: Lifetime) {
        // Goes through the public state view, so this also asserts the UI thread before the
        // explicit assert below runs.
        require(!isSyncFromBackend(backend)) {
            "Nested syncFromBackend session is forbidden. You should use trySyncFromBackend instead of syncFromBackend."
        }
        require(!isInAfterFinishedCallback) {
            "Cannot use this api while executing afterFinished callback. Try to use 'syncFromBackendWithoutGateway'"
        }

        // Each call should be initiated from UI thread. If it's not - we have architecture problem somewhere
        getApplication().assertIsDispatchThread()

        logger.trace("Begin syncing from backend...")

        // Reopening first releases held-up frontend state and terminates all pending close
        // lifetimes, so the backend is not synced against queued editor changes.
        tryOpenGateToBackend(backend, "Release all frontend changes before syncing the backend")

        val gatewayForBackend = backendToGateway[backend]!!

        // when the sync lifetime ends, the gateway is opened to both sides again
        lifetime.add {
            // Registered before the state switches to SyncFromBackend, so whenever the caller's
            // lifetime ends the gate returns to BothSides.
            gatewayForBackend._gatewayState.set(GatewayState.BothSides)
            logger.trace("Syncing from backend has finished.")
        }

        gatewayForBackend._gatewayState.set(GatewayState.SyncFromBackend)
        textControlHost.syncFromBackend(lifetime) // <- sync finished here
    }

    private fun doAfterSyncFinished(
            backend: GatewayForBackend,
            lifetime: Lifetime,
            function: () -> Unit) {
        // Must be called only during a session; onSyncFromBackendFinished checks this before
        // calling.
        require(backend._gatewayState.valueOrNull == GatewayState.SyncFromBackend)

        @Suppress("NAME_SHADOWING")
        val lifetime = Lifetime.create(lifetime)
        backend._gatewayState.advise(lifetime.lifetime) { newState ->
            when (newState) {
                GatewayState.SyncFromBackend -> {
                }
                else -> {
                    // Terminated before calling function, so the handler fires at most once even
                    // if function changes the state again.
                    lifetime.terminate()
                    try {
                        isInAfterFinishedCallback = true
                        function()
                    } finally {
                        // Reset in finally so an exception thrown from function does not leave the
                        // guard flag set.
                        isInAfterFinishedCallback = false
                    }
                }
            }
        }
    }

    /**
     * One list shared by all backends: its length is the depth of nested close requests, and only
     * the step from 0 to 1 applies the hold-up.
     */
    private val pendingGateways = arrayListOf<LifetimeDefinition>()

    fun closeToBackend( textControlId: TextControlId,lifetime: Lifetime, reason: String) {
        getApplication().assertIsDispatchThread()

        val backend = backendDispatcher.findBackend(textControlId)
        val gatewayForBackend = backendToGateway[backend]!!
        // A close cannot overlap a sync session, because the sync owns the state until its
        // lifetime ends.
        require(gatewayForBackend._gatewayState.valueOrNull != GatewayState.SyncFromBackend) { "cannot hold up frontend while syncing backend" }
        require(pendingGateways.size >= 0) { "aliveGateways number cannot be negative" }

        closeToBackendInternal(gatewayForBackend, lifetime, reason)
    }

    private fun closeToBackendInternal(
            backend: GatewayForBackend,
            lifetime: Lifetime,
            s: String) {
        getApplication().assertIsDispatchThread()

        require(!isInAfterFinishedCallback) {
            "Cannot use this api while executing afterFinished callback. Try to use 'syncFromBackendWithoutGateway'"
        }
        require(!lifetime.isTerminated) {
            "TextEditingGateway: lifetime is already terminated"
        }

        // we synchronously apply hold up state while we are able to receive the states of exec client controls
        // so this work correctly only within one typing/executeRunnable session and will fail if a client control will  be stored for later use
        if (pendingGateways.size == 0) {
            if (logger.isTraceEnabled)
                logger.trace("Closing the gateway to backend... Reason: |$s|")
            backend._gatewayState.set(GatewayState.ClosedToBackend)
            // Both hosts are held up together, and doOpenGateToBackend releases both together.
            documentHost.holdUpState(true)
            textControlHost.holdUpFrontendState(true)
        }
        @Suppress("NAME_SHADOWING")
        val lifetime = Lifetime.create(lifetime)
        pendingGateways.add(lifetime)
        lifetime.lifetime.add {
            // After releasePendingGateways has cleared the list, this check makes the callback do
            // nothing, so terminating the copies cannot reopen the gate a second time.
            if (pendingGateways.size != 0) {
                pendingGateways.remove(lifetime)
                // TODO: we should check frontend state controls before open
                if (pendingGateways.size == 0) {
                    logger.trace("Opening the gateway to backend due to lifetime termination...")
                    // Reopens the backend captured by this particular call, even if other backends
                    // closed the gate in nested calls.
                    forceOpenToBackendInternal(backend, "Lifetime of |$s| was terminated")
                }
            }
        }
    }

    override fun projectClosed() {

        // Opens every gateway, including the default one again for each key that maps to it; calls
        // made off the UI thread are deferred by invokeLater.
        for (backend in backendToGateway.values)
            forceOpenToBackendInternal(backend, "project is being closed")
    }

    fun forceOpenGateToBackend(backend: RiderCustomBackend, reason: String) {
        val gatewayForBackend = backendToGateway[backend]!!
        // Unlike tryOpenGateToBackend, this opens whatever the current state is, except during a
        // sync.
        require(gatewayForBackend._gatewayState.valueOrNull != GatewayState.SyncFromBackend) { "Cannot open the changes to backend while syncing from ti" }
        return forceOpenToBackendInternal(gatewayForBackend, reason)
    }

    @Deprecated("Pass the backend explicitly")
    fun tryOpenGateToBackend(reason: String) {
        val backend = backendDispatcher.defaultBackend
        tryOpenGateToBackend(backend, reason)
    }

    fun tryOpenGateToBackend(backend: RiderCustomBackend, reason: String) {
        val gatewayForBackend = backendToGateway[backend]!!
        // Does nothing for BothSides or SyncFromBackend, which makes it safe to call before a sync
        // starts.
        if (gatewayForBackend._gatewayState.valueOrNull == GatewayState.ClosedToBackend)
            forceOpenToBackendInternal(gatewayForBackend, reason)
    }

    private fun forceOpenToBackendInternal(
            backend: GatewayForBackend,
            s: String) {
        if (logger.isTraceEnabled)
            logger.trace("tryOpenGateToBackend. Reason: $s. Is UI thread: " + getApplication().isDispatchThread)

        // Off the UI thread, the open is queued, so the state is still unchanged when this method
        // returns.
        if (getApplication().isDispatchThread)
            doOpenGateToBackend(backend, s)
        else
            getApplication().invokeLater(Runnable { doOpenGateToBackend(backend, s) })
    }

    private fun doOpenGateToBackend(
            backend: GatewayForBackend,
            s: String
    ) {
        getApplication().assertIsDispatchThread()
        require(!isInAfterFinishedCallback) {
            "Cannot use this api while executing afterFinished callback. Try to use 'syncFromBackendWithoutGateway'"
        }

        // Releases the hold-up first, so the hosts resume before the state reads BothSides.
        documentHost.holdUpState(false)
        textControlHost.holdUpFrontendState(false)

        backend._gatewayState.set(GatewayState.BothSides)

        // Terminates close lifetimes from every backend, not only this one.
        releasePendingGateways()

        if (logger.isTraceEnabled)
            logger.trace("Finished opening gateway to backend cause of |$s|")
    }

    private fun releasePendingGateways() {
        getApplication().assertIsDispatchThread()

        // Copying and then clearing before terminate lets the termination callbacks find an empty
        // list, and it avoids changing the list while iterating it.
        val pendingLifetimes = ArrayList(pendingGateways)
        pendingGateways.clear()

        for (gateway in pendingLifetimes)
            gateway.terminate()
    }

    fun isSyncFromBackend(backend: RiderCustomBackend): Boolean {
        val gatewayForBackend = backendToGateway[backend]!!
        // Through the asserting view, so this must be called on the UI thread.
        return gatewayForBackend.gatewayState.valueOrNull == GatewayState.SyncFromBackend
    }

    /**
     * If we are in Sync from backend session - waits for finishing the session and then starts the [action].
     * If we are not in the session we just execute the action.
     * If lifetime will terminate before session is over the action won't run
     * todo: probably we should consider the cancellation reason as a hint
     */
    fun onSyncFromBackendFinished(backend: RiderCustomBackend, lifetime: Lifetime, action: () -> Unit) {
        // When no session is running, action runs synchronously on the caller's stack; otherwise
        // it waits for the next state change away from SyncFromBackend.
        val gatewayForBackend = backendToGateway[backend]!!
        if (gatewayForBackend.gatewayState.valueOrNull != GatewayState.SyncFromBackend)
            action()
        else
            doAfterSyncFinished(gatewayForBackend, lifetime, action)
    }
}
