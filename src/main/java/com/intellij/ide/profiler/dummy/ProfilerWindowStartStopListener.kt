/*
 * Toggles profiling from one button: a click stops a running session, or, if the window allows a
 * start, shows the stop icon and marks profiling as on.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.icons.AllIcons
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JButton

internal class ProfilerWindowStartStopListener(
  private val button: JButton,
  private val window: ProfilerWindow
) : ActionListener {

  override fun actionPerformed(event: ActionEvent) {
    if (window.isProfiling) {
      window.stopProfiling()
    }
    else if (window.canStartProfiling()) {
      button.icon = AllIcons.Actions.Suspend // the button turns into a stop button once profiling has started
      window.isProfiling = true
    }
  }
}
