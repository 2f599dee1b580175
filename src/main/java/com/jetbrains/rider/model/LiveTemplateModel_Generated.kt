/*
 * Adds a Solution property that returns its liveTemplateModel extension, creating it on first use.
 */
package com.jetbrains.rider.model

val Solution.liveTemplateHost get() = getOrCreateExtension("liveTemplateModel", ::LiveTemplateModel)
