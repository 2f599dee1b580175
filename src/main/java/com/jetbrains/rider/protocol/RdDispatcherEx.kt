/*
 * Casts a scheduler to RdDispatcher to reach its background scheduler or its IRdDispatcher view.
 * Any other scheduler, such as one built by a custom dispatcher factory, raises
 * IllegalArgumentException.
 */
package com.jetbrains.rider.protocol

import com.jetbrains.rider.util.reactive.IScheduler

val IScheduler.backgroundScheduler : IScheduler
  get() {
    return (this as? RdDispatcher)
            ?.backgroundScheduler
              ?: throw IllegalArgumentException("Only RdDispatcher has background dispatcher")
  }

val IScheduler.asRdDispatcher : IRdDispatcher
  get() {
    return (this as? RdDispatcher) ?: throw IllegalArgumentException("Not RdDispatcher")
  }
