package com.jetbrains.rider.settings

import com.jetbrains.rider.util.reactive.IPropertyView

/** A settings page whose content arrives later; [isLoaded] turns true once it has. */
interface LoadableConfigurable {
  val isLoaded: IPropertyView<Boolean>
}
