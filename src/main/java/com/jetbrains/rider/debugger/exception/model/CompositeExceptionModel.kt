/*
 * Wraps a non-empty list of debugger exception models, and reads the message, type, details and
 * stack trace from the first entry only. Reactive active and muted flags and an optional source
 * position come with it. Its lifetime ends through disable or resume, and resume fires the resume
 * signal first so that listeners run before that lifetime is terminated.
 */
package com.jetbrains.rider.debugger.exception.model

import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.rider.debugger.stacktrace.IStacktrace
import com.jetbrains.rider.model.debuggerWorker.ExceptionModel
import com.jetbrains.rider.model.debuggerWorker.ExceptionModelType
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire

class CompositeExceptionModel(val list: List<ExceptionModel>) {

    init {
        // Kotlin assert checks only when JVM assertions are enabled, and every list[0] read below
        // needs at least one entry.
        assert(list.isNotEmpty())
    }

    var resume = Signal.Void()
    private var lifetimeDefinition: LifetimeDefinition = Lifetime.create(Lifetime.Eternal)
    val lifetime: Lifetime get() = lifetimeDefinition.lifetime
    val active: IProperty<Boolean> = Property(true)
    val muted: IProperty<Boolean> = Property(false)
    var position: XSourcePosition? = null

    val message get() = list[0].message
    val type get() = list[0].type
    val fullInfo get() = list[0].fullInfo
    val exceptionType get() = list[0].exceptionType
    val exceptionTypeString
        get() = when (exceptionType) {
            ExceptionModelType.Handled -> "Handled exception"
            ExceptionModelType.Unhandled -> "Unhandled exception"
            ExceptionModelType.UserUnhandled -> "User-unhandled exception"
        }
    /**
     * True for Handled and UserUnhandled, and false only for Unhandled.
     */
    val mutable get() = exceptionType != ExceptionModelType.Unhandled

    fun disable() {
        lifetimeDefinition.terminate()
    }

    fun resume() {
        resume.fire()
        disable()
    }

    val stacktrace: IStacktrace get() = Companion.stacktrace(list[0])

    companion object {
        fun stacktrace(ex: ExceptionModel): IStacktrace = object : IStacktrace {
            // The model object itself is the id, and the title and text are its type and full
            // info.
            override val id: Any get() = ex

            override val title: String get() = ex.type

            override val text: String get() = ex.fullInfo
        }
    }
}
