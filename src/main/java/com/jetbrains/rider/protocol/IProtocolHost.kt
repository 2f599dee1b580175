/*
 * Describes one backend connection: its id, lifetime, protocol, project property and created
 * components. A host counts as attached exactly when that property holds a non-null project.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty

interface IProtocolHost {
  val id : String
  val lifetime : Lifetime
  val protocol : IProtocol
  val project : IProperty<Project?>
  val components : ArrayList<ProtocolComponent>

  val isProjectAttached : Boolean
    get() = project.value != null
}
