/*
 * Stores the IDEA path, plugin path and VM options at application level in ideabackend.xml. The
 * component is itself the state object, and loadState copies the persisted fields onto it.
 */
package com.jetbrains.rider.internal.ideaServer

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil
import kotlin.jvm.JvmField

@State(name = "IdeaBackendSettings", storages = [Storage("ideabackend.xml")])
class IdeaBackendSettings : PersistentStateComponent<IdeaBackendSettings> {
  @JvmField var ideaPath: String = ""
  @JvmField var pluginPath: String = ""
  @JvmField var vmOptions: String = ""

  companion object {
    val instance: IdeaBackendSettings get() = ServiceManager.getService(IdeaBackendSettings::class.java)
    @JvmName("instanceOf") fun getInstance() = instance
  }

  /**
   * Returning this makes the live fields the state that gets serialized.
   */
  override fun getState() = this

  override fun loadState(state: IdeaBackendSettings) {
    XmlSerializerUtil.copyBean(state, this)
  }
}
