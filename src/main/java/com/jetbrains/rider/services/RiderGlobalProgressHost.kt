/*
 * Shows each cancelable progress published on the protocol as a blocking modal progress window.
 * The init block watches the non-null progress state and hands each entry, with its own lifetime,
 * to runSynchronouslyUnderProgress on the dispatch thread. That method first pumps the protocol
 * queue for up to 300 ms so short tasks end without a window. It then opens the window, links
 * fraction, text and cancel through subscribeOnModelChanges, and blocks until the entry's lifetime
 * stops the window.
 */
package com.jetbrains.rider.services

import com.intellij.CommonBundle
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase
import com.intellij.openapi.progress.util.ProgressWindow
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.RdActionExecutionContextHost
import com.jetbrains.rider.model.RdCancelableProgress
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.asRdDispatcher
import com.jetbrains.rider.protocol.project
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.traceBracket
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IScheduler
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.viewNotNull

class RiderGlobalProgressHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
  companion object {
    val LOG = Logger.getInstance(RiderGlobalProgressHost::class.java)

    /**
     * Must run on the dispatch thread. Fraction and text changes are copied to the indicator on
     * the given scheduler while the lifetime lives; cancelling the window fires the model's cancel
     * signal only if the lifetime is not terminated, then cancels the indicator itself.
     */
    private fun subscribeOnModelChanges(definition: LifetimeDefinition, progress: RdCancelableProgress, scheduler: IScheduler, indicator: ProgressIndicatorEx) {
      getApplication().assertIsDispatchThread()

      val lifetime = definition.lifetime
      progress.fraction.adviseOn(lifetime, scheduler) {
        indicator.fraction = it
      }
      progress.text.adviseOn(lifetime, scheduler) {
        indicator.text = it
      }

      indicator.addStateDelegate(object : AbstractProgressIndicatorExBase() {
        override fun cancel() {
          if (!lifetime.isTerminated)
            progress.cancel.fire()
          super.cancel()
        }
      })
    }

    private fun runSynchronouslyUnderProgress(lifetime: Lifetime, progress: RdCancelableProgress, project: Project?, protocol: IProtocol) {

      // Child of the entry's lifetime, so it ends when the entry ends, and it is terminated here
      // if anything below throws.
      val definition = Lifetime.create(lifetime)
      try {

        // Pump only for 300 ms
        val beginTime = System.currentTimeMillis()

        val dispatcher = protocol.scheduler.asRdDispatcher as RdDispatcher
        dispatcher.pumpProtocolQueue {

          // Pumping stops once the task ends or 300 ms pass; for example, a task ending after 120
          // ms returns at the next check and no window is shown.
          if (definition.lifetime.isTerminated || System.currentTimeMillis() - beginTime >= 300)
            return@pumpProtocolQueue false
          return@pumpProtocolQueue true
        }

        if (definition.lifetime.isTerminated)
          return

        traceBracket(LOG, definition.lifetime, ">> start global modal progress", "<< end global modal progress")
        val progressIndicator = ProgressWindow(true, false, project, null, CommonBundle.getCancelButtonText())
        progressIndicator.delayInMillis = 0 //we have our own "appear with some delay" via protocol lifetime

        // Parented to the project, or to the application when there is no project, so the window
        // is disposed with it.
        Disposer.register(project ?: getApplication(), progressIndicator)

        progressIndicator.title = progress.taskName

        subscribeOnModelChanges(definition, progress, protocol.scheduler, progressIndicator)
        definition.lifetime.add {
          // close the progress once the action's lifetime ends
          if (progressIndicator.isRunning)
            progressIndicator.stop()
        }

        val progressManager = ProgressManager.getInstance()
        progressManager.executeProcessUnderProgress({
                                         progressIndicator.startBlocking {
                                           // Lets protocol messages be pumped under this modality,
                                           // so updates and the lifetime's end can still arrive
                                           // while the window blocks.
                                           IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
                                           if (!progressIndicator.isRunning)
                                             progressIndicator.start()

                                         }
                                       }, progressIndicator)



        // startBlocking has returned, which is expected only after the lifetime handler has
        // stopped the window.
        LOG.assertTrue(!progressIndicator.isRunning, "!progress.isRunning")
      }
      catch (e: Throwable) {
        definition.terminate()
        throw e
      }
    }
  }

  init {
    getApplication().assertIsDispatchThread()
    RdActionExecutionContextHost.create(lifetime, protocol).progressState.viewNotNull(lifetime){ lt, entry ->
      getApplication().assertIsDispatchThread()
      runSynchronouslyUnderProgress(lt, entry.value, project, protocol)
    }
  }

}
