package com.jetbrains.rider.diagnostics

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.ApplicationComponent
import com.jetbrains.rider.protocol.components.allLoggerHosts
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.util.idea.application
import org.apache.log4j.Level
import org.apache.log4j.Logger
import javax.swing.JCheckBox

/**
 * Named sets of log categories traced together. Categories starting with "#" are frontend loggers;
 * the others are backend categories, passed on as they are.
 */
enum class LogTraceScenarios(vararg val categories: String) {
  Documents("#com.jetbrains.rider.document", "JetBrains.ReSharper.Host.Features.Documents", "JetBrains.ReSharper.Host.Features.TextControls"),
  Daemon("#com.jetbrains.rider.daemon", "JetBrains.ReSharper.Host.Features.Daemon"),
  Completion("#com.jetbrains.rider.completion", "JetBrains.ReSharper.Host.Features.Completion", "JetBrains.ReSharper.Feature.Services.CodeCompletion"),
  SearchAndNavigation("#com.jetbrains.rider.actions", "#com.jetbrains.rider.gotoByName", "JetBrains.ReSharper.Host.Features.Navigation");

  companion object {
    private const val propertyPrefix = "LogTraceScenarios."

    /** One check box per scenario, in declaration order, keyed by the scenario's name. */
    val scenario2checked: LinkedHashMap<String, JCheckBox> = values().associateTo(linkedMapOf()) { it.name to JCheckBox() }

    /** The scenarios whose check box is on. */
    val checked: List<LogTraceScenarios>
      get() = values().filter { scenario2checked[it.name]!!.isSelected }

    /** Reads the stored choice of each scenario into its check box and applies it (at start, through [LogTraceScenariosLoader]). */
    fun load() {
      val properties = PropertiesComponent.getInstance()
      scenario2checked.forEach { (name, box) -> box.isSelected = properties.getBoolean(propertyPrefix + name, false) }
      apply()
    }

    /** Stores the check boxes and applies them. */
    fun save() {
      val properties = PropertiesComponent.getInstance()
      scenario2checked.forEach { (name, box) -> properties.setValue(propertyPrefix + name, box.isSelected) }
      apply()
    }

    /**
     * Sets the frontend categories of checked scenarios to trace, the others back to their inherited level;
     * each backend is sent the checked scenarios' categories to trace.
     */
    private fun apply() {
      val traced = checked.flatMap { it.categories.asList() }.distinct()
      values().flatMap { it.categories.asList() }.filter { it.startsWith("#") }.distinct().forEach {
        Logger.getLogger(it).level = if (it in traced) Level.TRACE else null
      }
      // the application runs on without a backend where none could be started
      application.getUserData(ProtocolKeys.protocolManagerKey)?.allLoggerHosts()?.forEach { it.model.traceCategories.set(traced) }
    }
  }
}

/** Applies the kept choice of scenarios when the application starts. */
class LogTraceScenariosLoader : ApplicationComponent {
  override fun initComponent() = LogTraceScenarios.load()
}
