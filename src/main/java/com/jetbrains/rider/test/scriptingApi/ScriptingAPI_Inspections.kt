/*
 * Drives Rider's inspection tool windows from tests through the protocol model of
 * RiderInspectionsHost, pumping UI messages until reactive state settles. runInspections starts a
 * single inspection, answers its scope dialog, waits for the result session to finish calculating
 * and for its issue count to go stable, then closes the session and returns the issue texts. The
 * RdTrackingSession extensions walk a session's node tree to expand it, print it, or switch its
 * qualifier and wait for node texts to update. withTrackingSession opens sessions through the
 * Inspect This popup and closes each one after the caller has used it. Every function ties its
 * subscriptions to a nested lifetime that it terminates at the end.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rider.actions.RiderActions
import com.jetbrains.rider.inspections.RiderInspectionsHost
import com.jetbrains.rider.model.RotatedIconNode
import com.jetbrains.rider.model.inspections.CustomInspectionScopeDialogArguments
import com.jetbrains.rider.model.inspections.InspectionResultsModel
import com.jetbrains.rider.model.inspections.RdTrackingSession
import com.jetbrains.rider.model.inspections.RdTrackingTreeNode
import com.jetbrains.rider.model.inspections.RiderRunSingleInspectionArgs
import com.jetbrains.rider.ui.toSimpleText
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.idea.defineNestedLifetime
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseNotNullOnce
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.hasTrueValue
import com.jetbrains.rider.util.reactive.valueOrThrow
import java.io.PrintStream

/**
 * index becomes the first argument of RiderRunSingleInspectionArgs, and the second is always -1;
 * dialogProcessor may edit the scope arguments before OK is fired for them.
 */
fun runInspections(
    project: Project,
    index: Int = -1,
    dialogProcessor: (CustomInspectionScopeDialogArguments) -> Unit
): List<String> {
    val definition = defineNestedLifetime(project)

    val inspectionsHost = project.getComponent(RiderInspectionsHost::class.java)
        ?: throw IllegalStateException("Component ${RiderInspectionsHost::class.java} not found in container $project")

    var resultLt: Lifetime? = null
    var resultValue: InspectionResultsModel? = null
    // Set only after the run request is fired, so the view's assert catches result sessions that
    // already existed.
    var invokedAlready = false

    // adviseNotNullOnce handles only the first dialog request; OK is fired right after the
    // processor returns.
    inspectionsHost.inspectionsModel!!.showCustomInspectionScopeDialog
        .adviseNotNullOnce(definition.lifetime) {
            dialogProcessor(it)
            it.okClicked.fire(Unit)
        }

    inspectionsHost.inspectionsModel!!.inspectionsResultSessions
        .view(definition.lifetime) { lt, _, v ->
            assert(invokedAlready) { "We have some inspection results before we invoked inspection, leak?" }
            resultLt = lt
            resultValue = v
        }

    inspectionsHost.inspectionsModel!!.runSingleInspection.fire(RiderRunSingleInspectionArgs(index, -1))
    invokedAlready = true
    // The pump result is ignored, so if no session arrives within 60000 ms the !! below throws.
    pumpMessages(60000) {
        resultValue != null
    }
    if (resultValue == null) definition.terminate()
    val lifetime = resultLt!!
    val model = resultValue!!

    // Ends on either a terminated session or a finished calculation; the assert below tells the
    // two apart.
    pumpMessages(60000) {
        lifetime.isTerminated || !model.isCalculating.hasTrueValue
    }

    assert(!lifetime.isTerminated){"Inspection session was terminated before calculation finished. Bug?"}

    // No timeout here: every change in issue count resets the clock, so counts of 0, 4, 4, 4
    // finish 5000 ms after the count reached 4.
    var lastChange = System.currentTimeMillis()
    var lastIssueCount = 0
    pumpMessages {
        if (model.issues.size != lastIssueCount) {
            lastIssueCount = model.issues.size
            lastChange = System.currentTimeMillis()
        }

        // done once the issue count has stayed the same for 5 seconds
        System.currentTimeMillis() - lastChange > 5000
    }

    // Sorting makes the result independent of the order in which issues arrived.
    val list = model.issues.map { it.text }.sorted()

    // Closing should end the session lifetime; the 10000 ms wait ignores whether it did.
    model.close.fire()
    pumpMessages(10000) {
        lifetime.isTerminated
    }

    definition.terminate()
    return list
}

/**
 * Expands every node that has children and counts how many child lists are still placeholders; a
 * list holding exactly one node whose first icon is a RotatedIconNode counts as still loading.
 */
fun RdTrackingSession.expandAllOnce(lifetime: Lifetime, expandTimeout: Int = 5000) {
    var childrenToWaitFor = 0
    fun expand(node: RdTrackingTreeNode) {
        if (!node.hasChildren)
            return

        node.isExpanded.set(true)
        for (child in node.children.valueOrThrow) {
            expand(child)
        }

        // One nested definition per node lets its subscription be dropped as soon as real children
        // arrive.
        val localLifetime = lifetime.createNestedDef()
        ++childrenToWaitFor

        // Any list other than the single placeholder decrements the counter and ends this node's
        // subscription.
        node.children.advise(localLifetime.lifetime) {
            if (it.size != 1 ||
                it[0].icons.isEmpty() ||
                it[0].icons[0] !is RotatedIconNode
            ) {
                --childrenToWaitFor
                localLifetime.terminate()
            }
        }
    }

    expand(treeRoot.valueOrThrow)
    // Throws once expandTimeout ms pass while any expansion is still pending.
    val tracker = TimeoutTracker(expandTimeout)
    pumpMessages {
        tracker.throwIfExpired { "Timeout of $expandTimeout ms expired while waiting for tree expansion" }
        childrenToWaitFor <= 0
    }
}

/**
 * Prints one line per node, indented by one space per depth level.
 */
fun RdTrackingSession.dumpTree(printStream: PrintStream) {
    fun dump(node: RdTrackingTreeNode, i: Int) {
        printStream.print(" ".repeat(i))
        printStream.println(node.text.valueOrThrow.toSimpleText())
        for (child in node.children.valueOrThrow)
            dump(child, i + 1)
    }

    dump(treeRoot.valueOrThrow, 0)
}

/**
 * Returns the name of the qualifier that was selected before the switch.
 */
fun RdTrackingSession.selectQualifier(lifetime: Lifetime, qualifier: String): String {
    val previousQualifier = possibleQualifiers[selectedQualifier.valueOrThrow]
    val definition = Lifetime.create(lifetime)

    var textsToChange = 0
    fun waitForChanges(node: RdTrackingTreeNode) {
        val text = node.text.valueOrThrow.toSimpleText()
        // Only nodes with visible text other than "Analyzing..." are expected to change, and each
        // adds one to the counter.
        if (!text.isBlank() && text != "Analyzing...") {
            ++textsToChange
            var acknowledge = false
            println("Waiting for change on text $text")
            node.text.advise(definition.lifetime) {
                // the first notification is skipped; the next one counts as the change
                if (acknowledge) --textsToChange else acknowledge = true
            }

        }
        for (child in node.children.valueOrThrow)
            waitForChanges(child)
    }
    waitForChanges(treeRoot.valueOrThrow)

    // The assert runs inside also, before the index is set.
    selectedQualifier.set(possibleQualifiers.indexOf(qualifier).also {
        assert(it >= 0) { "Qualifier $qualifier not found" }
    })

    // Waits at most 5000 ms for every watched text to change.
    pumpMessages(5000) { textsToChange <= 0 }.also {
        assert(it) { "Timed out while waiting for updated texts" }
    }

    definition.terminate()
    return previousQualifier
}

fun withTrackingSession(
    project: Project,
    editor: EditorImpl,
    logger: Logger,
    itemName: String,
    sessionProcessor: (Lifetime, RdTrackingSession) -> Unit
) {
    val definition = defineNestedLifetime(project)

    val inspectionsHost = project.getComponent(RiderInspectionsHost::class.java)
        ?: throw IllegalStateException("Component ${RiderInspectionsHost::class.java} not found in container $project")
    val model = inspectionsHost.inspectionsModel!!

    // Requires that no tracking sessions are open, so the ones viewed below come from this action.
    assert(model.trackingSessions.isEmpty()) {
        "There should not be active tracking sessions on tracking test start; " +
                "instead, there are the following sessions: " +
                model.trackingSessions.values.joinToString { it.title }
    }

    editor.callActionAndHandlePopup(RiderActions.INSPECT_THIS) {
        executeItem(itemName)
    }

    // The finally block always closes the session and waits up to 5000 ms for its lifetime to end,
    // even if sessionProcessor throws.
    model.trackingSessions.view(definition.lifetime) { lt, entry ->
        logger.info("Viewing new session: ${entry.value.title}")
        try {
            sessionProcessor(lt, entry.value)
        } finally {
            logger.info("Closing session: ${entry.value.title}")
            entry.value.close.fire()
            pumpMessages(5000) {
                lt.isTerminated
            }
        }
    }

    definition.terminate()
}
