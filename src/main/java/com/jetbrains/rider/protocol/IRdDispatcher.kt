/*
 * A scheduler that can also pump its protocol queue under a caller-supplied condition.
 */
package com.jetbrains.rider.protocol

import com.jetbrains.rider.util.reactive.IScheduler

interface IRdDispatcher : IScheduler {
    fun pumpProtocolQueue(condition : () -> Boolean)
}
