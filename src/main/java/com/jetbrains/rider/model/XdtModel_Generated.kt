/*
 * Adds Solution.xdtModel, fetching or lazily creating the "xdtModel" extension.
 */
package com.jetbrains.rider.model

val Solution.xdtModel get() = getOrCreateExtension("xdtModel", ::XdtModel)
