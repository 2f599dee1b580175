/*
 * Maps a text range recorded at an older buffer version onto the current text of a master-side
 * ITextBuffer. Every change from historyChanged is stored under the buffer version that follows
 * it, in insertion order. shiftRange replays the changes newer than the range's version. The
 * highest version ever requested is remembered, and shrinkHistory drops entries older than it.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.framework.impl.Range
import com.jetbrains.rider.framework.text.ITextBuffer
import com.jetbrains.rider.framework.text.RdTextChange
import com.jetbrains.rider.framework.text.RdTextChangeKind
import com.jetbrains.rider.framework.text.delta
import com.jetbrains.rider.framework.text.TextBufferVersion
import com.jetbrains.rider.util.lifetime.Lifetime

class DocumentRangeShifter(lifetime: Lifetime, val textBuffer: ITextBuffer) {
    companion object {
        val logger: Logger = Logger.getInstance(DocumentRangeShifter::class.java)
    }

    /**
     * This is the highest version passed to shiftRange so far; history at and above it survives
     * shrinkHistory.
     */
    private var latestKnownSlaveVersion: TextBufferVersion = textBuffer.bufferVersion
    private val history = LinkedHashMap<TextBufferVersion, RdTextChange>(20, .75f, false)

    init {
        assert(textBuffer.isMaster) { "DocumentRangeShifter works only on the master side" }
        // Seeds the history with an empty change for the starting version, so ranges taken at
        // construction pass the containsKey check.
        history.put(textBuffer.bufferVersion, RdTextChange(RdTextChangeKind.Insert, 0, "", "", 0))
        textBuffer.historyChanged.advise(lifetime) {
            history[textBuffer.bufferVersion] = it
            if (logger.isTraceEnabled)
                logger.trace("Adding change $it to version ${textBuffer.bufferVersion}")
        }
    }

    fun shrinkHistory() {
        if (logger.isTraceEnabled)
            logger.trace("Clearing change history before " + latestKnownSlaveVersion)
        removeHistoryBefore(latestKnownSlaveVersion)
    }

    private fun removeHistoryBefore(version: TextBufferVersion) {
        // The map keeps insertion order, which matches version order. Leading entries are removed
        // until the first one not below the given version is reached.
        with(history.keys.iterator()) {
            while (hasNext() && next() < version)
                remove();
        }
    }

    fun shiftRange(initialRangeVersion: TextBufferVersion, range: Range, isVerifiable: Boolean): Range {
        if (textBuffer.bufferVersion == initialRangeVersion) return range

        assert(range.isNormalized) { "Range: $range is not normalized"}
        // A version already trimmed from history, or never recorded, cannot be replayed, so the
        // range is reported invalid.
        if (!history.containsKey(initialRangeVersion)) {
            logger.error("Change $initialRangeVersion cannot be found in history. ")
            return Range.invalidRange
        }
        if (latestKnownSlaveVersion < initialRangeVersion) {
            latestKnownSlaveVersion = initialRangeVersion
        }
        return shiftRangeThroughHistory(initialRangeVersion, range, isVerifiable)
    }

    private fun shiftRangeThroughHistory(version: TextBufferVersion, range: Range, isVerifiable: Boolean): Range {
        var start: Int = range.start
        var end: Int = range.end

        fun shiftStartBy(delta: Int) {
            start += delta
        }
        fun shiftEndBy(delta: Int) {
            end += delta
        }
        fun shiftBy(delta: Int) {
            shiftStartBy(delta)
            shiftEndBy(delta)
        }

        // Example with range 10..20 and a later change: over 5..5 with delta 3 it becomes 13..23;
        // at exactly 20..20 it is unchanged; over 12..15 with delta 2 it becomes 10..22 unless
        // verifiable; over 8..12 it is invalid. A Reset change always invalidates the range.
        for ((changeVersion, change) in history) {
            if (changeVersion <= version)
                continue

            if (change.kind == RdTextChangeKind.Reset)
                return Range.invalidRange

            val changeStart = change.startOffset
            val changeLength = change.old.length
            val changeEnd = changeStart + changeLength
            val delta = change.delta()

            when {
                // to the left
                end <= changeStart -> {}

                // to the right
                changeEnd <= start -> shiftBy(delta)

                // fully contained
                start <= changeStart && changeEnd <= end -> {
                    if (!isVerifiable)
                        shiftEndBy(delta) // expand
                    else
                        return Range.invalidRange
                }

                // partial overlap cannot be shifted reliably
                else -> return Range.invalidRange
            }

        }
        return Range(start, end)
    }
}
