/*
 * Bridges between host disposables and protocol lifetimes: a lifetime that ends when a disposable is
 * disposed, and a disposable that is disposed when a lifetime ends.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

/**
 * A new lifetime terminated when this disposable is disposed (at once if it already is).
 */
fun Disposable.defineNestedLifetime(): LifetimeDefinition {
    val definition = Lifetime.create(Lifetime.Eternal)
    if (Disposer.isDisposed(this)) {
        definition.terminate()
        return definition
    }
    val terminator = Disposable { definition.terminate() }
    Disposer.register(this, terminator)
    // Ending the lifetime first drops the registration, so short lifetimes don't pile up.
    definition.lifetime.add { Disposer.dispose(terminator) }
    return definition
}

fun Disposable.createLifetime(): Lifetime = defineNestedLifetime().lifetime

private val projectLifetimeKey = Key<Lifetime>("rider.project.lifetime")

/**
 * The one lifetime of the project, ended when the project is disposed.
 */
fun Project.getLifetime(): Lifetime {
    synchronized(this) {
        return getUserData(projectLifetimeKey) ?: createLifetime().also { putUserData(projectLifetimeKey, it) }
    }
}

fun Lifetime.createNestedDisposable(debugName: String = "Disposable of a lifetime"): Disposable {
    val disposable = Disposer.newDisposable(debugName)
    if (isTerminated) Disposer.dispose(disposable) else add { Disposer.dispose(disposable) }
    return disposable
}
