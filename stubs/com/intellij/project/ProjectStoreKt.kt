// Stand-in for the host platform's Kotlin access to a project's state store.
package com.intellij.project

import com.intellij.openapi.components.impl.stores.IComponentStore
import com.intellij.openapi.project.Project

val Project.stateStore: IComponentStore
  get() = object : IComponentStore {
    override fun save(forceSavingAllSettings: Boolean) = this@stateStore.save()
  }
