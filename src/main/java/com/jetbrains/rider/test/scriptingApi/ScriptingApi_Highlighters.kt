/*
 * Test helpers that reach an editor's Rider markup contributor and backend daemon model, wait for
 * daemon analysis to settle, and watch highlighters. Waiting goes through the daemon state
 * property. The listener helpers stack: assertNoHighlightersBlinked builds on
 * executeWithMarkupLogging, which builds on executeWithMarkupListener.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.jetbrains.rider.daemon.DocumentMarkupContributor
import com.jetbrains.rider.daemon.RiderMarkupAdapterListener
import com.jetbrains.rider.daemon.components.RiderMarkupHost
import com.jetbrains.rider.daemon.util.getBackendDumpSync
import com.jetbrains.rider.daemon.util.getFrontendDump
import com.jetbrains.rider.daemon.util.prettyPrint
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.model.RdDaemonModel
import com.jetbrains.rider.model.ReSharperDaemonStateEnum
import com.jetbrains.rider.util.idea.syncWaitUntil
import com.jetbrains.rider.util.idea.syncWaitUntilChanged
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import org.testng.Assert

/**
 * Both the project and the contributor lookup are force-unwrapped, so an editor without a project,
 * or a document with no registered contributor, throws.
 */
@JvmName("markupContributorOf") fun Editor.getMarkupContributor() = markupContributor

val Editor.markupContributor: DocumentMarkupContributor
    get() = RiderMarkupHost.getMarkupContributor(this.project!!, this.document)!!

val Editor.backendDaemon: RdDaemonModel
    get() = this.markupContributor.markupAdapter.daemonModel

fun Editor.waitForDaemon(timeout: Long = 2 * 60000, throwOnTimeout: Boolean = true) {
    // The default timeout is 2 * 60000 = 120000, and throwOnTimeout decides whether timing out
    // fails the call.
    this.backendDaemon.state.syncWaitUntil(ReSharperDaemonStateEnum.UP_TO_DATE, timeout, throwOnTimeout, 200)
}

fun Editor.waitForNextDaemon(
        invalidationTimeout: Long = 1000,
        completionTimeout: Long = 2 * 60000,
        throwOnTimeout: Boolean = true
) {
    // An UP_TO_DATE state may belong to the previous pass, so the method first waits up to
    // invalidationTimeout for the state to change. If it never changes, it returns without error;
    // otherwise it waits for completion using completionTimeout and throwOnTimeout.
    if (this.backendDaemon.state.valueOrNull == ReSharperDaemonStateEnum.UP_TO_DATE) {
        // Wait for the daemon to restart, then for it to finish
        if (this.backendDaemon.state.syncWaitUntilChanged(invalidationTimeout, false)) {
            waitForDaemon(completionTimeout, throwOnTimeout)
        }
    } else {
        // Daemon running, wait for it to finish
        waitForDaemon(completionTimeout, throwOnTimeout)
    }
}

fun Editor.syncCompareHighlighterTrees(message: String) {
    TextEditingGateway.getInstance(this.project!!).tryOpenGateToBackend("Highlighter Trees Comparison")
    this.waitForNextDaemon()
    // Flushed storage is asserted before each dump, so neither dump is taken while markup changes
    // are pending.
    this.markupContributor.storage.assertFlushed()
    val backendDump = this.project!!.getBackendDumpSync(this.document)
    this.markupContributor.storage.assertFlushed()
    val frontendDump = this.project!!.getFrontendDump(this.document)
    Assert.assertEquals(frontendDump, backendDump, "Highlighter Trees mismatched: '$message'")
}

/**
 * Maps the three listener callbacks to MarkupChangeKind values, dropping the font and colour
 * flags, and passes each change to handler while block runs.
 */
fun Editor.executeWithMarkupListener(handler: (MarkupChangeKind, RangeHighlighterEx) -> Unit, block: () -> Unit) {
    val subscribingAdapter = object : RiderMarkupAdapterListener {
        override fun attributesChanged(h: RangeHighlighterEx, fontChanged: Boolean, foregroundColorChanged: Boolean) {
            handler(MarkupChangeKind.Changed, h)
        }

        override fun afterAdded(h: RangeHighlighterEx) {
            handler(MarkupChangeKind.Added, h)
        }

        override fun beforeRemoved(h: RangeHighlighterEx) {
            handler(MarkupChangeKind.Removed, h)
        }
    }
    // A child of the eternal lifetime owns the subscription, and terminating it in finally
    // detaches the listener even if block throws.
    val definition: LifetimeDefinition = Lifetime.create(Lifetime.Eternal)
    try {
        this.markupContributor.markupAdapter.addListener(definition.lifetime, subscribingAdapter)
        block()
    } finally {
        definition.terminate()
    }
}

fun Editor.executeWithMarkupLogging(printer: (MarkupChangeKind,
                                              RangeHighlighterEx) -> String = { change, h ->
    "Highlighter ${h.prettyPrint()} was $change\n"
}, block: () -> Unit) = buildString {
    // Each change seen during block is turned into text by printer and appended in arrival order;
    // the collected text is returned.
    this@executeWithMarkupLogging.executeWithMarkupListener({ k, h -> this.append(printer(k, h)) }, block)
}

fun Editor.assertNoHighlightersBlinked(block: () -> Unit) {
    // Added and changed highlighters map to empty strings, so the log holds only removals and is
    // empty exactly when none were removed.
    val log = this.executeWithMarkupLogging({ change, h ->
        if (change == MarkupChangeKind.Removed) "Removed ${h.prettyPrint()}\n" else ""
    }, block)
    assert(log.isEmpty()) { "Markup model was modified, some highlighters were removed. Log:{\n$log}" }
}
