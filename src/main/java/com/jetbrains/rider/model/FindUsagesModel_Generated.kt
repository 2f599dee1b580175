/*
 * Gives each Solution a findUsagesModel extension, with the lambda building a FindUsagesModel when
 * one is needed.
 */
package com.jetbrains.rider.model

val Solution.findUsagesHost get() = getOrCreateExtension("findUsagesModel", FindUsagesModel::class.java) { FindUsagesModel() }
@JvmName("findUsagesHostOf") fun Solution.getFindUsagesHost() = findUsagesHost
