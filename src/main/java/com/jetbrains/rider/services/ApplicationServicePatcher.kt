/*
 * At construction, sets the log4j logger of every saved debug-log category back to INFO, then
 * saves an empty list so those categories are forgotten.
 */
package com.jetbrains.rider.services

import com.intellij.diagnostic.DebugLogManager
import org.apache.log4j.Level
import org.apache.log4j.LogManager

class ApplicationServicePatcher(debugLogManager: DebugLogManager) {
  init {
    debugLogManager.savedCategories.iterator().forEach {
      val logger = LogManager.getLogger(it.first)
      logger?.run { level = Level.INFO }
    }
    debugLogManager.saveCategories(emptyList()) // reset categories
  }
}
