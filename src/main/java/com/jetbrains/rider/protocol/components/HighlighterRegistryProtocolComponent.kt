/*
 * Creates the highlighter registration model on this component's protocol and lifetime. It then
 * hands the model to the registration host, whose use of it ends with that lifetime.
 */
package com.jetbrains.rider.protocol.components

import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolComponentFactory
import com.jetbrains.rider.util.idea.application

class HighlighterRegistryProtocolComponent(protocolHost: IProtocolHost,
                                           registrationHost: HighlighterRegistrationHost)
  : ProtocolComponent(protocolHost) {

  /**
   * Property initializers run before the init block below, so the model already exists when it is
   * passed on.
   */
  private val highlighterRegistrationHostModel: HighlighterRegistrationHostModel = HighlighterRegistrationHostModel.create(lifetime, protocol)

  init {
    registrationHost.onRegistrationHostModelCreated(lifetime, highlighterRegistrationHostModel)
  }
}

class HighlighterRegistryProtocolComponentFactory : ProtocolComponentFactory {
  /** Nothing without the application's registration host. */
  override fun create(protocolHost: IProtocolHost) =
    application.getComponent(HighlighterRegistrationHost::class.java)?.let { HighlighterRegistryProtocolComponent(protocolHost, it) }
}
