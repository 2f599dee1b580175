/*
 * Test helpers for the settings view model: waiting until settings can be saved to a layer,
 * changing one C# code-style option, and cancelling a dialog left open. The waits poll with
 * `flushQueues()` until a value or flag appears, and TimeoutTracker throws when time runs out.
 */
package com.jetbrains.rider.test.scriptingApi

import com.jetbrains.rider.model.CodeStyleEnumOption
import com.jetbrains.rider.model.CodeStyleGroupOption
import com.jetbrains.rider.model.CodeStyleOptionBase
import com.jetbrains.rider.model.CodeStylePageContent
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.reactive.valueOrThrow

 fun BaseTestWithSolution.saveSettingsToLayer(settingsViewHost: SettingsViewModelHost, layerName: String) {
  val timeoutTracker = TimeoutTracker(5000)
  // `valueOrThrow` requires the options dialog to exist already. The loop then waits up to 5000 ms
  // for its layer collection.
  while (settingsViewHost.settingsViewModel.optionsDialog.valueOrThrow.settingsLayerCollection.valueOrNull == null) {
    flushQueues()
    timeoutTracker.throwIfExpired { "optionsDialog.layersCollection" }
  }
  settingsViewHost.saveTo(layerName)
}

 fun BaseTestWithSolution.changeCodeStyleOption(settingsViewHost: SettingsViewModelHost) {
  var done = false
  // `done` is set only for CodeStylePageContent, so any other content leaves the loop below
  // waiting until its 50000 ms timeout.
  settingsViewHost.requestPage("CSharpCodeStyle2") { content ->
    if (content is CodeStylePageContent) {
      // `!!` throws if no option or nested child has this description.
      val optionToChange = findOption(content.options, "For built-in types")!!

      changeOptionValue(optionToChange, "Use explicit type")

      done = true
    }

  }

  val timeoutTracker = TimeoutTracker(50000)
  while (!done) {
    flushQueues()
    timeoutTracker.throwIfExpired { "Page expired" }
  }

}

/**
 * Only enum options change; other kinds return with no effect. The matching presentation's value
 * must differ from the current one, and -1 stays as the value when nothing matches, which the
 * second assert rejects.
 */
fun changeOptionValue(option: CodeStyleOptionBase, optionValue: String) {
  if (option is CodeStyleEnumOption) {
    val currentValue = option.value.valueOrThrow.toInt()

    var newValue = -1

    option.possibleValues.forEach {
      if (it.presentation == optionValue) {
        newValue = it.value
        assert(newValue != currentValue) { "This value $newValue is already set" }
      }
    }

    assert(newValue != -1)

    option.value.set(newValue)
  }
}

/**
 * Depth-first, in list order: an option's own description is checked before its children, and the
 * first match wins.
 */
fun findOption(options: List<CodeStyleOptionBase>, description: String): CodeStyleOptionBase? {
  options.forEach {
    if (it.description == description)
      return it

    if (it is CodeStyleGroupOption) {
      val value = findOption(it.children, description)
      if (value != null)
        return value
    }
  }
  return null
}

internal fun BaseTestWithSolution.withOpenedSettingsDialog(test: (SettingsViewModelHost) -> Unit) {
  val settingsViewHost = SettingsViewModelHost.getOrCreate(project)
  try {
    test(settingsViewHost)
  } finally {
    // Runs in `finally`, so a failing test still closes the dialog. It cancels only when the
    // dialog is open.
    if (settingsViewHost.isDialogOpen()) {
      settingsViewHost.cancel()
    }
  }
}
