// Stand-in for the protocol library's text buffer interfaces and text changes.
package com.jetbrains.rider.framework.text

import com.jetbrains.rider.util.reactive.ISource

enum class RdTextChangeKind { Insert, Remove, Replace, Reset }

/** A change of text: [old] at [startOffset] became [new]; [fullTextLength] is the length after it (-1 if unknown). */
data class RdTextChange(val kind: RdTextChangeKind, val startOffset: Int, val old: String, val new: String, val fullTextLength: Int = -1)

fun RdTextChange.delta(): Int = new.length - old.length

fun RdTextChange.assertDocumentLength(currentLength: Int) {
    if (fullTextLength < 0 || kind == RdTextChangeKind.Reset) return
    val expected = currentLength + delta()
    if (expected != fullTextLength) throw IllegalStateException("Text length mismatch: $currentLength + ${delta()} != $fullTextLength for $this")
}

/** Versions of a text on both ends: each end counts its own changes. */
data class TextBufferVersion(val master: Int, val slave: Int) : Comparable<TextBufferVersion> {
    override fun compareTo(other: TextBufferVersion) = compareValuesBy(this, other, { it.master }, { it.slave })
    fun incrementMaster() = TextBufferVersion(master + 1, slave)
    fun incrementSlave() = TextBufferVersion(master, slave + 1)
    companion object { val INIT_VERSION = TextBufferVersion(-1, -1) }
}

/** A text shared by two ends; [advise] hands over the other end's changes. */
interface ITextBuffer : ISource<RdTextChange> {
    val isMaster: Boolean
    val bufferVersion: TextBufferVersion
    /** Every change of either end, after the version moved. */
    val historyChanged: ISource<RdTextChange>
    fun fire(value: RdTextChange)
    fun reset(text: String)
    fun assertState(allText: String)
}

/** A text buffer whose local changes can be held back until [flush]. */
interface IDeferrableITextBuffer : ITextBuffer {
    val isValid: Boolean
    val isQueueEmpty: Boolean
    fun queue(newChange: RdTextChange)
    fun flush()
}
