/*
 * Reads the gotoModel extension of a Solution through getOrCreateExtension, passing GotoModel's
 * no-argument constructor as the factory.
 */
package com.jetbrains.rider.model

val Solution.gotoModel get() = getOrCreateExtension("gotoModel", ::GotoModel)
