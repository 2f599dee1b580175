package com.jetbrains.rider.ui

import com.jetbrains.rider.util.reactive.IScheduler
import javax.swing.SwingUtilities

/** Runs actions on the Swing event dispatch thread. */
object SwingScheduler : IScheduler {
    override fun queue(action: () -> Unit) = SwingUtilities.invokeLater(action)
    override val isActive: Boolean get() = SwingUtilities.isEventDispatchThread()
}
