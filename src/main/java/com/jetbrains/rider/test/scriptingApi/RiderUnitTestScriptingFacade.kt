/*
 * Drives Rider unit-test sessions from test scripts and checks their results. Each run or debug
 * call first writes a session id and a selection of elements or projects into the manual data
 * constant, then runs a Rider action by class name. It then flushes queues in a loop until the
 * session conductor reports a session and that session reaches a final status, with a timeout on
 * each wait. The watcher and all subscriptions live on one lifetime that only close() ends, so
 * callers construct the facade, run sessions, and call close() last.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.actions.base.RiderAnAction
import com.jetbrains.rider.model.RdProjectDescriptor
import com.jetbrains.rider.model.RdUnitTestBuildPolicy
import com.jetbrains.rider.model.RdUnitTestSelection
import com.jetbrains.rider.model.RdUnitTestStatus
import com.jetbrains.rider.model.UnitTestModel
import com.jetbrains.rider.model.getUnitTestModel
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.framework.setReSharperSetting
import com.jetbrains.rider.unitTesting.RiderUnitTestElementRepository
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestManualDataConstant
import com.jetbrains.rider.unitTesting.RiderUnitTestProtocolWatcher
import com.jetbrains.rider.unitTesting.RiderUnitTestSession
import com.jetbrains.rider.unitTesting.RiderUnitTestSessionConductor
import com.jetbrains.rider.unitTesting.RiderUnitTestToolWindowManager
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestDebugContextAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestRunContextAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestRunSolutionAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestSessionAbortAction
import com.jetbrains.rider.unitTesting.toTitle
import com.jetbrains.rider.unitTesting.trees.explorer.RiderUnitTestExplorerTreeModel
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.getValueOrThrow

/**
 * When detailedLog is true, the watcher's protocol log is forwarded to frameworkLogger for as long
 * as the facade's lifetime lasts.
 */
class RiderUnitTestScriptingFacade(val project : Project, detailedLog : Boolean = true) {
    val host : UnitTestModel = project.solution.getUnitTestModel()
    private val elementManager = RiderUnitTestElementRepository.getInstance(project)
    private val twManager = RiderUnitTestToolWindowManager.getInstance(project)
    private val manualDataConstant = RiderUnitTestManualDataConstant.getInstance(project)
    private val conductor = RiderUnitTestSessionConductor.getInstance(project)

    /**
     * Nested under the eternal lifetime, so it ends only through close(). The log forwarding and
     * the whenDone subscriptions made by waitForResults stay active until then.
     */
    private val lifetimeDef : LifetimeDefinition = Lifetime.create(Lifetime.eternal)
    val lifetime : Lifetime = lifetimeDef.lifetime
    
    /**
     * Kotlin initializes properties in declaration order, so this must come after lifetime, which
     * it receives.
     */
    private val watcher = RiderUnitTestProtocolWatcher(project, host, lifetime, detailedLog)

    init {
        if (detailedLog)
            watcher.log.advise(lifetime) {
                // Lines containing the "[xUnit.net" marker are dropped; every other log line goes
                // to frameworkLogger.
                if (!it.contains("[xUnit.net")) frameworkLogger.info(it)
            }
        
        // Fired after the subscription above, so with detailedLog this line reaches
        // frameworkLogger.
        watcher.log.fire("RiderUnitTestScriptingFacade: init")
    }

    fun close() {
        watcher.log.fire("RiderUnitTestScriptingFacade: close")
        // Ends the watcher's lifetime and every advise made on it, including pending whenDone
        // callbacks.
        lifetimeDef.terminate()
    }

    /**
     * Passes the simple class name of T and the current data context to executeAction. The action
     * reads its target from whatever the manual data constant holds at that moment.
     */
    private inline fun <reified T : RiderAnAction> runAction() {
        val name = T::class.simpleName!!
        val dataContext = DataManager.getInstance().getDataContext()

        executeAction(name, dataContext)
    }

    /**
     * Looked up again on every access and throws IllegalStateException if the component is
     * missing.
     */
    private val getProjectModelViewHost : ProjectModelViewHost
        get() = project.getComponent(ProjectModelViewHost::class.java)
            ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")

    private fun getItemName(itemId : Int) =
        getProjectModelViewHost.getItemById(itemId)?.name


    /**
     * Keeps only view items whose descriptor is an RdProjectDescriptor with exactly this name. It
     * returns the first matching key in map order, or null when none matches.
     */
    private fun findProjectIdByName(projectName : String) : Int? {
        val view = getProjectModelViewHost.view

        return view.items
            .filterValues { it.descriptor is RdProjectDescriptor && it.descriptor.name == projectName }
            .map { it.key }
            .firstOrNull()
    }


    /**
     * The value is written as the string "True" or "False", not as a boolean.
     */
    fun enableLogging(enable : Boolean) {
        setReSharperSetting("Environment/UnitTesting/EnableLoggingInternal", if (enable) "True" else "False")
    }

    fun enableShadowCopy(enable : Boolean) {
        setReSharperSetting("Environment/UnitTesting/ShadowCopy", if (enable) "True" else "False")
    }

    /**
     * Same constant-then-action pair as abort(). The id has to be stored before the action runs so
     * the action knows which session to abort.
     */
    private fun abortSessionById(sessionId : String) {
        manualDataConstant.updateConstant(sessionId)
        runAction<RiderUnitTestSessionAbortAction>()
    }


    fun logAllElements() {
        watcher.logAllElements()
    }

    /**
     * Builds a fresh explorer tree model and rebuilds it synchronously on the calling thread. Each
     * exported line is then fired into the watcher log.
     */
    fun logExplorerTree() {
        val facade = project.getComponent(RiderUnitTestFacade::class.java)
            ?: throw IllegalStateException("Component ${RiderUnitTestFacade::class.java} not found in container $project")
        RiderUnitTestExplorerTreeModel(facade, true).apply { rebuildTreeOnCurrentThread() }.exportTreeToString()
            .forEach { watcher.log.fire(it) }
    }

    /**
     * Waits for an exact match. If the repository expects 5 elements but reaches 6, the loop keeps
     * going until the 20-second tracker throws.
     */
    fun waitForDiscovering(elementCount : Int) {
        val tracker = TimeoutTracker.fromSeconds(20)

        while (elementManager.size != elementCount) {
            tracker.throwIfExpired  { "Can't discover tests elements. elementManager.size = ${elementManager.size}, expected $elementCount" }
            flushQueues()
        }

        watcher.logAllElements()

        frameworkLogger.info("Discovering stage finished (elementCount = $elementCount)")
    }

    /**
     * An expectedSuccessful of -1 skips the success check. An unknown project name fails at the !!
     * below. The wait for the session to appear is fixed at 20 seconds; timeout only bounds the
     * wait for results.
     */
    fun runAllTestsInProject(projectName : String, sessionElements : Int, timeout: Int = 20, expectedSuccessful : Int = -1 ) {
        val projectId = findProjectIdByName(projectName)!!

        frameworkLogger.info("runAllTestsInProject: $projectName (projectId = $projectId)")

        // Empty session id with a selection of no elements and one project, so the action targets
        // the whole project.
        manualDataConstant.updateConstant("", RdUnitTestSelection(emptyList(), listOf(projectId)))
        runAction<RiderUnitTestRunContextAction>()

        val tracker = TimeoutTracker.fromSeconds(20)

        while (conductor.allSessions.isEmpty()) {
            tracker.throwIfExpired  { "Can't initialize session" }
            flushQueues()
        }


        // Takes the first session in conductor.allSessions. The checks below are only meaningful
        // if this run's session is that first one.
        val session = conductor.allSessions.first()
        waitForResults(session, timeout)



        if (expectedSuccessful != -1) {
            // Groups every element status by value, so each distinct status, such as Success,
            // becomes one key mapped to its occurrences.
            val statuses = session.elementStatuses.values
                .map { it.status }
                .groupBy { it }

            // At most one group is named "Success", so the joined string is either one number or
            // empty. For 3 Success and 1 Failed it is "3", giving 3; with no successes it is
            // empty, and toIntOrNull gives null.
            val actual = statuses
                .filter { it.key.name == "Success" }
                .entries.joinToString { "${it.value.size}" }
                .toIntOrNull()

            // Passes when 0 was expected and there was no Success group, or when the count matches
            // exactly. Kotlin assert only runs when JVM assertions are enabled.
            assert(expectedSuccessful == 0 && actual == null || actual != null && actual == expectedSuccessful) { "Successful tests = $actual; expected = $expectedSuccessful" }
        }

        // The session must hold exactly sessionElements statuses.
        assert( session.elementStatuses.size == sessionElements){"Session elements = ${session.elementStatuses.size}, expected $sessionElements"}
    }

    /**
     * Here an expectedSuccessful of 0 skips the check, and a non-zero value is a lower bound (>=),
     * unlike the exact match in runAllTestsInProject.
     */
    fun runAllTestsInSolution(sessionElements : Int, timeout: Int = 20, expectedSuccessful : Int = 0 ) {
        frameworkLogger.info("runAllTestsInSolution: start")
        manualDataConstant.clearConstant()
        runAction<RiderUnitTestRunSolutionAction>()

        val tracker = TimeoutTracker.fromSeconds(20)

        while (conductor.allSessions.isEmpty()) {
            tracker.throwIfExpired  { "Can't initialize session" }
            flushQueues()
        }


        val session = conductor.allSessions.first()
        waitForResults(session, timeout)



        if (expectedSuccessful != 0) {
            val statuses = session.elementStatuses.values
                .count { it.status == RdUnitTestStatus.Success }


            assert(statuses >= expectedSuccessful) { "Successful tests = only $statuses; expected > $expectedSuccessful" }
        }

        assert( session.elementStatuses.size == sessionElements){"Session elements = ${session.elementStatuses.size}, expected $sessionElements"}
    }

    /**
     * Non-blocking variant: it returns as soon as whenDone is subscribed. The timeout here also
     * bounds the wait for the session to appear.
     */
    fun runAllTestsInSolution(timeout: Int, whenDone : () -> Unit) {
        frameworkLogger.info("runAllTestsInSolution: start")
        manualDataConstant.clearConstant()
        runAction<RiderUnitTestRunSolutionAction>()

        val tracker = TimeoutTracker.fromSeconds(timeout)

        while (conductor.allSessions.isEmpty()) {
            tracker.throwIfExpired  { "Can't initialize session" }
            flushQueues()
        }


        val session = conductor.allSessions.first()
        waitForResults(session, timeout, whenDone)
    }



    /**
     * Without whenDone it blocks until the session completes. With whenDone it only subscribes and
     * returns at once.
     */
    private fun waitForResults(session : RiderUnitTestSession, timeout : Int, whenDone : (() -> Unit)? = null) {
        val tracker = TimeoutTracker.fromSeconds(timeout)

        // Reports the session title, or "?" when no status is set, followed by counts per status,
        // largest first, joined with "; ".
        fun getState() : String {
            var result = "Status: "

            result += "${session.status.valueOrNull?.toTitle() ?: "?"}"

            val statuses = session.elementStatuses.values
                .map { it.status }
                .groupBy { it }
                .entries
                .sortedByDescending { it.value.size }
                .joinToString("; "){ "${it.key}:${it.value.size}" }

            result += ". Statistics: ($statuses)."
            return result
        }

        if (whenDone == null) {
            while (session.status.valueOrNull?.completed != true) {
                flushQueues()
                // On timeout it aborts the session and allows up to 10 seconds for the aborted
                // flag. The outer tracker has already expired, so its throwIfExpired always
                // throws, and a timed-out session always ends in an exception.
                if (tracker.isExpired) {
                    abortSessionById(session.id)
                    val abortTracker = TimeoutTracker.fromSeconds(10)
                    while (session.status.valueOrNull?.aborted != true) {
                        flushQueues()
                        abortTracker.throwIfExpired { "FATAL. We can't abort the session ${session.id}" }
                    }
                    tracker.throwIfExpired  { "Can't get session results. The session was manually aborted. ${getState()}" }
                }
            }
            // short pause after the session reports completion
            waitInternal(1000)

            frameworkLogger.info("${getState()}")
            // The elapsed delta is divided by 1000 for the seconds shown in the log.
            frameworkLogger.info("waitForSessionResults took ${tracker.delta / 1000.0} sec")
        }
        else {
            // whenDone runs for each status value that is completed or aborted. The subscription
            // lasts until close(), not until the first call.
            session.status.advise(lifetime) {
                if (it.completed || it.aborted)
                    whenDone()
            }
        }
    }


    /**
     * Fires the close signal, then flushes queues for up to 10 seconds until host.sessions is
     * empty, throwing otherwise.
     */
    fun closeAllSessions() {
        host.sessionManager.closeAllSessions.fire()

        val tracker = TimeoutTracker.fromSeconds(10)
        while (host.sessions.size > 0) {
            flushQueues()
            tracker.throwIfExpired { "Can't close all sessions" }
        }
    }


    /**
     * Only requests the abort; it does not wait for the session to react.
     */
    fun abort(session : RiderUnitTestSession) {
        manualDataConstant.updateConstant(session.id)
        runAction<RiderUnitTestSessionAbortAction>()
    }

    private fun isSessionFinished(session : RiderUnitTestSession) : Boolean {
        val value = session.status.valueOrNull
        return value != null && (value.completed || value.aborted)
    }

    /**
     * The session first gets a 10-second grace period to finish on its own. Only after that is it
     * aborted, with another 10 seconds to reach a final status before throwing. getValueOrThrow
     * throws if the status has no value yet.
     */
    fun abortAndWait(session : RiderUnitTestSession) {
        frameworkLogger.info("SessionStatus: ${session.status.getValueOrThrow().toTitle()}")
        if (isSessionFinished(session))
            return

        val enough = TimeoutTracker.fromSeconds(10)
        while (!isSessionFinished(session)) {
            flushQueues()
            if (enough.isExpired)
                break
        }

        if (isSessionFinished(session))
            return


        frameworkLogger.info("SessionStatus: ${session.status.getValueOrThrow().toTitle()}")

        abort(session)
        val tracker = TimeoutTracker.fromSeconds(10)
        while (!isSessionFinished(session)) {
            flushQueues()
            tracker.throwIfExpired { "Can't abort session (${session.id} / ${session.options.title.getValueOrThrow()}; status = ${session.status.getValueOrThrow()})" }
        }
    }


    /**
     * The selection holds just this element and no projects. The returned session is whichever
     * session the conductor lists first.
     */
    fun debugTest(sessionId : String, elementId : Int) : RiderUnitTestSession {
        manualDataConstant.updateConstant(sessionId, RdUnitTestSelection(listOf(elementId), emptyList()))
        runAction<RiderUnitTestDebugContextAction>()

        return waitForFirstSession()
    }

    fun debugAllTestsInSolution() : RiderUnitTestSession {
        frameworkLogger.info("debugAllTestsInSolution: start")
        // The solution id passed as the project selection, with an empty session id, makes the
        // action cover every test in the solution.
        manualDataConstant.updateConstant("", RdUnitTestSelection(emptyList(), listOf(ProjectModelViewHost.SOLUTION_ID)))
        runAction<RiderUnitTestDebugContextAction>()

        return waitForFirstSession()
    }

    /**
     * Waits up to 20 seconds for any session to exist and returns the first one.
     */
    private fun waitForFirstSession() : RiderUnitTestSession {
        val tracker = TimeoutTracker.fromSeconds(20)

        while (conductor.allSessions.isEmpty()) {
            tracker.throwIfExpired  { "Can't initialize session" }
            flushQueues()
        }

        val session = conductor.allSessions.first()

        frameworkLogger.info("debugAllTestsInSolution: session started (id = ${session.id}")
        return session
    }

    /**
     * Changes the build policy stored in this session's options to Automatic.
     */
    fun withAutomaticBuild(session: RiderUnitTestSession) {
        session.options.buildPolicy.set(RdUnitTestBuildPolicy.Automatic)
    }


}
