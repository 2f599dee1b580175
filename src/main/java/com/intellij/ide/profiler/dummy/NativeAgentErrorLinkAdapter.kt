/*
 * Handles links in the native agent error text: "fix" opens a dialog prefilled with the current
 * agent path and stores any new path in both window and settings; other links are ignored.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ui.HyperlinkAdapter
import java.io.File
import javax.swing.event.HyperlinkEvent

class NativeAgentErrorLinkAdapter(private val window: ProfilerWindow) : HyperlinkAdapter() {
  override fun hyperlinkActivated(e: HyperlinkEvent) {
    when (e.description) {
      "fix" -> {
        val initialValue = window.memoryMapperAgentPath.absolutePath
        window.showEditNativeAgentPathDialog(initialValue, window)?.let { newLocation ->
          window.memoryMapperAgentPath = File(newLocation)
          window.settings.nativeAgentPath = window.memoryMapperAgentPath.absolutePath
        }
      }
    }
  }
}
