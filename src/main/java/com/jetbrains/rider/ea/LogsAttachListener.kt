package com.jetbrains.rider.ea

import com.intellij.openapi.components.ApplicationComponent

/** The application component that the exception reporter is created with. */
class LogsAttachListener : ApplicationComponent {
  override fun getComponentName(): String = javaClass.name
}
