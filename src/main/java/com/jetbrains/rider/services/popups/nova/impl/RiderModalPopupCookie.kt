/*
 * Runs a block that shows a popup and then, for modal popups, holds the event dispatch thread in a
 * nested event loop until a lifetime ends. using picks a cookie, runs the block and disposes the
 * cookie in a finally, so the wait starts only after the block has returned or thrown. The modal
 * cookie's dispose enters an IDE secondary loop that exits when the LifetimeDefinition terminates,
 * while the non-modal cookie only traces.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.asRdDispatcher
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.lifetime.plusAssign

abstract class RiderModalPopupCookie private constructor() : Disposable {

  companion object {
    private val LOG = Logger.getInstance(RiderModalPopupCookie::class.java)

    fun using(modal: Boolean, protocol: IProtocol, definition: LifetimeDefinition, block: () -> Unit) {
      application.assertIsDispatchThread()

      // Non-modal popups share one stateless singleton, while each modal popup gets a fresh
      // context tied to the given lifetime.
      val cookie = if (modal) ModalContext(protocol, definition) else NonModalContext
      if (LOG.isTraceEnabled) {
        LOG.trace("Submitting transaction to show popup")
      }
      try {
        block()
      }
      finally {
        Disposer.dispose(cookie)
      }
    }
  }

  private object NonModalContext : RiderModalPopupCookie() {
    init {
      if (LOG.isTraceEnabled) {
        LOG.trace(">> non modal popup")
      }
    }

    override fun dispose() {
      if (LOG.isTraceEnabled) {
        LOG.trace("<< non modal popup")
      }
    }
  }

  private class ModalContext(protocol: IProtocol, private val definition: LifetimeDefinition): RiderModalPopupCookie() {
    /**
     * The cast throws when the scheduler's dispatcher is not an RdDispatcher, and this happens
     * while the context is built, before the block runs.
     */
    private val dispatcher = protocol.scheduler.asRdDispatcher as RdDispatcher

    init {
      if (LOG.isTraceEnabled) {
        LOG.trace(">> modal popup")
      }
    }

    override fun dispose() {
      try {
        run {
          try {
            // An ended lifetime has nothing to wait for, so no loop is entered.
            if (definition.lifetime.isTerminated) return@run

            val loop = IdeEventQueue.getInstance().createSecondaryLoop()
            // Termination is the only exit registered here, so enter blocks until the definition
            // terminates.
            definition.lifetime += { loop.exit() }
            dispatcher.repost()

            if (LOG.isTraceEnabled) {
              LOG.trace("Starting the secondary event loop")
            }
            // A false enter means the loop never ran, so the definition is terminated to avoid
            // leaving an open lifetime with nothing waiting on it.
            if (!loop.enter()) {
              definition.terminate()
              LOG.error("Cannot create secondary loop")
            }
          }
          catch (e: Throwable) {
            LOG.error(e)
            definition.terminate()
          }
        }
      }
      finally {
        if (LOG.isTraceEnabled) {
          LOG.trace("<< modal popup")
        }
      }
    }
  }
}
