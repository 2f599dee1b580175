/*
 * Lets page content be destructured as (lifetime, options): the current settings dialog's
 * lifetime, or Eternal when there is none, and the page's simple options.
 */
package com.jetbrains.rider.settings.simple

import com.jetbrains.rider.model.OptionsPageContentBase
import com.jetbrains.rider.model.SimpleOption
import com.jetbrains.rider.model.SimpleOptionsPageContent
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.util.lifetime.Lifetime

/** A simple page's content read as (dialog lifetime, options). */
internal operator fun OptionsPageContentBase.component1(): Lifetime = SettingsViewModelHost.currentInstance?.currentDialogLifetime ?: Lifetime.Eternal
/**
 * Pages that are not SimpleOptionsPageContent give an empty list.
 */
internal operator fun OptionsPageContentBase.component2(): List<SimpleOption> = (this as? SimpleOptionsPageContent)?.simpleOptions ?: emptyList()
