/*
 * User-data keys under which the protocol pieces are kept: the application's manager and dispatcher
 * factory, and the host attached to a project.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.util.Key
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IScheduler

object ProtocolKeys {
    val protocolManagerKey: Key<ProtocolManager> = Key.create("rider.protocolManager")
    val protocolHostKey: Key<IProtocolHost> = Key.create("rider.protocolHost")
    /** Replaces the UI-thread dispatcher of new protocols when set on the application. */
    val protocolDispatcherFactoryKey: Key<(Lifetime) -> IScheduler> = Key.create("rider.protocolDispatcherFactory")
}
