/*
 * Settings page titled Roslyn Analyzers; NoScroll tells the settings dialog not to add a scroll
 * pane.
 */
package com.jetbrains.rider.settings.roslyn

import com.intellij.openapi.options.Configurable
import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class RoslynSettingsPage : SimpleOptionsPage("Roslyn Analyzers", "RoslynSettings"), Configurable.NoScroll
