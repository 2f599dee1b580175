/*
 * The scheduler of the frontend's protocols: messages arriving on the socket thread are queued and
 * handled on the UI thread, under the modality the permitted-modalities service allows, or pumped
 * there by a caller waiting for them. A second, background scheduler runs work off the UI thread.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IScheduler
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

class RdDispatcher(lifetime: Lifetime) : IRdDispatcher {
    companion object {
        private val logger = Logger.getInstance(RdDispatcher::class.java)
    }

    private val actions = LinkedBlockingDeque<() -> Unit>()

    @Volatile private var modality: ModalityState = ModalityState.NON_MODAL

    val backgroundScheduler: IScheduler = BackgroundScheduler(lifetime)

    init {
        val follow = {
            IPermittedModalities.getInstance().viewPermittedModality(lifetime) { _, permitted ->
                modality = permitted
                // messages already waiting are handed over again under the newly permitted modality
                if (actions.isNotEmpty()) application.invokeLater({ flush() }, permitted)
            }
        }
        if (application.isDispatchThread) follow() else application.invokeLater(follow)
    }

    override val isActive: Boolean
        get() = application.isDispatchThread

    override fun assertThread(debugInfo: Any?) {
        if (!isActive) throw IllegalStateException("Protocol entity used off the UI thread (${Thread.currentThread().name})${debugInfo?.let { ": $it" } ?: ""}")
    }

    override fun queue(action: () -> Unit) {
        actions.add(action)
        application.invokeLater({ flush() }, modality)
    }

    /** Handles every queued message now; UI thread only. */
    override fun flush() {
        assertThread()
        while (true) run(actions.poll() ?: return)
    }

    /** Hands the waiting messages to the UI thread again under the current modality (a modal loop just began). */
    fun repost() {
        if (actions.isNotEmpty()) application.invokeLater({ flush() }, ModalityState.current())
    }

    /** Handles messages, waiting for new ones, as long as [condition] holds; UI thread only. */
    override fun pumpProtocolQueue(condition: () -> Boolean) {
        assertThread()
        while (condition()) actions.poll(10, TimeUnit.MILLISECONDS)?.let { run(it) }
    }

    private fun run(action: () -> Unit) {
        try {
            action()
        } catch (e: Throwable) {
            logger.error("Protocol message handler failed", e)
        }
    }

    private class BackgroundScheduler(lifetime: Lifetime) : IScheduler {
        private val thread = ThreadLocal.withInitial { false }
        private val executor = Executors.newSingleThreadExecutor { r -> Thread({ thread.set(true); r.run() }, "Protocol background").apply { isDaemon = true } }

        init {
            lifetime.add { executor.shutdown() }
        }

        override val isActive: Boolean get() = thread.get()

        override fun queue(action: () -> Unit) {
            try {
                executor.execute { try { action() } catch (e: Throwable) { logger.error("Background protocol handler failed", e) } }
            } catch (e: RejectedExecutionException) {
                // the lifetime has ended: nothing more runs here
            }
        }

        override fun flush() {
            if (isActive || executor.isShutdown) return
            try { executor.submit {}.get() } catch (e: RejectedExecutionException) { }
        }
    }
}

/** Pumps the protocol queue until [lifetime] ends. */
fun IRdDispatcher.pumpProtocolQueue(lifetime: Lifetime) = pumpProtocolQueue { !lifetime.isTerminated }
