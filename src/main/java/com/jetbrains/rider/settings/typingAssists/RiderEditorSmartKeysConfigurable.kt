/*
 * Weights of the pages under the editor's smart keys settings: pages are listed by falling weight,
 * so a page weighted FIRST comes before all others.
 */
package com.jetbrains.rider.settings.typingAssists

object RiderEditorSmartKeysConfigurable {
  const val FIRST: Double = Double.MAX_VALUE
}
