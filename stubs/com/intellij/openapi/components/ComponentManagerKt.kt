// Stand-in for the host platform's Kotlin component lookup.
package com.intellij.openapi.components

inline fun <reified T : Any> ComponentManager.getComponent(): T = getComponent(T::class.java)
