/*
 * Provides the shared logger and an address test that includes the range start and excludes its
 * end.
 */
@file:JvmName("CompiledMethodsStorageKt")

package com.intellij.ide.profiler.dummy

import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance("#com.intellij.ide.profiler.dummy.CompiledMethodsStorage")

fun Long.inMemoryRange(range: MemoryRange): Boolean = range.start <= this && this < range.end
