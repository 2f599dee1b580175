/*
 * Mirrors whether an IDE frame window is active into the isApplicationActive flag of each
 * project's shell model. A window-manager listener is registered at construction and removed when
 * the component lifetime ends. It attaches a window listener to every IdeFrameImpl created and
 * remembers it by frame, and activation and deactivation events set the flag to true or false.
 * When a tracked frame is released, its listener is detached and the flag is cleared.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.WindowManagerListener
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.getProtocolHost
import com.jetbrains.rider.util.idea.LifetimedApplicationComponent
import java.awt.EventQueue
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

class RiderApplicationStateHost(windowManager: WindowManager) : LifetimedApplicationComponent() {

  private val windowManagerListener = RiderWindowManagerListener()

  init {
    windowManager.addListener(windowManagerListener)
    componentLifetime.add { windowManager.removeListener(windowManagerListener) }
  }

  private class RiderWindowManagerListener : WindowManagerListener {
    /**
     * Accessed only from the EDT, as the asserts in both callbacks require.
     */
    private val listeners = mutableMapOf<IdeFrame, RiderProjectFrameStateListener>()

    override fun frameCreated(frame: IdeFrame) {
      assert(EventQueue.isDispatchThread()) { "Must be EDT" }

      if (frame is IdeFrameImpl) {
        val listener = RiderProjectFrameStateListener(frame)
        frame.addWindowListener(listener)
        listeners[frame] = listener
      }
    }

    override fun beforeFrameReleased(frame: IdeFrame) {
      assert(EventQueue.isDispatchThread()) { "Must be EDT" }

      // Frames that were not IdeFrameImpl were never tracked and are skipped.
      if (frame is IdeFrameImpl && listeners.contains(frame)) {
        frame.removeWindowListener(listeners[frame])
        listeners.remove(frame)

        // Stops quietly if the frame has no project, protocol host or model; by then the listener
        // is already removed.
        val project = frame.project ?: return
        val protocolHost = getProtocolHost(project) ?: return
        // single() throws unless exactly one ShellHost component is registered.
        val shellHost = protocolHost.components.filterIsInstance<ShellHost>().single()
        val model = shellHost.model ?: return
        model.isApplicationActive?.set(false)
      }
    }
  }

  private class RiderProjectFrameStateListener(private val ideFrame: IdeFrame) : WindowAdapter() {
    override fun windowActivated(event: WindowEvent?) {
      val project = ideFrame.project ?: return
      val protocolHost = getProtocolHost(project) ?: return
      val shellHost = protocolHost.components.filterIsInstance<ShellHost>().single()
      val model = shellHost.model ?: return
      model.isApplicationActive?.set(true)
    }

    override fun windowDeactivated(event: WindowEvent?) {
      val project = ideFrame.project ?: return
      val protocolHost = getProtocolHost(project) ?: return
      val shellHost = protocolHost.components.filterIsInstance<ShellHost>().single()
      val model = shellHost.model ?: return
      model.isApplicationActive?.set(false)
    }
  }
}
