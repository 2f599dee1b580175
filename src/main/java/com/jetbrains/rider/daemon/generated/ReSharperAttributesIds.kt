/*
 * The highlighter attribute ids the frontend registers statically, checked against the ids the
 * backend sends. No attribute id is registered statically in this build, so every id comes from the
 * backend's registry.
 */
package com.jetbrains.rider.daemon.generated

object ReSharperAttributesIds {
    private val ids: List<String> = listOf()

    fun getIds(): List<String> = ids
}
