/*
 * Names three policies for auto-popup support: two generic variants and a disabled one.
 */
package com.jetbrains.rider.completion

@Suppress("unused")
enum class AutoPopupFrontendSupportPolicy {
  GENERIC_IJ,
  GENERIC_RIDER,
  DISABLED
}
