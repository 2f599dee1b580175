/*
 * Plain-function forms of the lifetime helpers in Lifetimes.kt (a separate file keeps the JVM names
 * apart).
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.Disposable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

fun createLifetime(disposable: Disposable): Lifetime = disposable.createLifetime()

fun defineNestedLifetime(disposable: Disposable): LifetimeDefinition = disposable.defineNestedLifetime()
