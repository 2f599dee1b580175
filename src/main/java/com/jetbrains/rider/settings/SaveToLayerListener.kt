package com.jetbrains.rider.settings

/**
 * Receives the target layer name on save, possibly null; the default ignores it.
 */
interface SaveToLayerListener {
  fun onSave(layerName: String?) {}
}
