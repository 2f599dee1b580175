/*
 * Declares a simple options page for "EditorBehavior", ordered among weighted pages by
 * RiderEditorSmartKeysConfigurable.FIRST.
 */
package com.jetbrains.rider.settings.typingAssists

import com.intellij.openapi.util.Weighted
import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class EditorBehaviorPage : SimpleOptionsPage("EditorBehavior", "EditorBehavior"), Weighted {
  override fun getWeight(): Double = RiderEditorSmartKeysConfigurable.FIRST
}
