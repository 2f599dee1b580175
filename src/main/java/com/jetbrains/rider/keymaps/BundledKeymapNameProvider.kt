/*
 * Contract for turning bundled keymap names into display names for one platform.
 */
package com.jetbrains.rider.keymaps

import com.intellij.openapi.keymap.impl.KeymapImpl

interface BundledKeymapNameProvider {
  fun getKeymapPresentableName(keymap: KeymapImpl): String
  fun isApplicable(keymap: KeymapImpl? = null): Boolean
}
