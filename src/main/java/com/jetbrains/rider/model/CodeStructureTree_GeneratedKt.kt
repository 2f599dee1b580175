/*
 * Gives Solution a codeStructureTree extension, which is fetched or created under a fixed key.
 */
@file:JvmName("CodeStructureTree_GeneratedKt")

package com.jetbrains.rider.model

val Solution.codeStructureTree: CodeStructureTree
    get() = getOrCreateExtension("codeStructureTree", ::CodeStructureTree)
