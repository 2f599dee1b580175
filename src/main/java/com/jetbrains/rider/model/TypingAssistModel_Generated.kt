/*
 * Gives each Solution one lazily created TypingAssistModel under a fixed key.
 */
package com.jetbrains.rider.model

val Solution.typingAssistModel: TypingAssistModel get() = getOrCreateExtension("typingAssistModel", TypingAssistModel::class.java) { TypingAssistModel() }
