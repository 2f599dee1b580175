// Stand-in for the host platform's Kotlin collection extensions.
@file:JvmName("ContainerExtensions")

package com.intellij.util.containers

fun <T> Collection<T>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()
