/*
 * Turns caret, selection and movement markers from test files into typed positions once the base
 * processing step has run. isValidPositionName filters marker names, and processPositions sorts
 * them into numbered carets, a selection pair and source/target pairs. toIndexedArray turns each
 * numbered group into an array and requires the indices to run without gaps from 0 or 1.
 */
package com.jetbrains.rider.test

import com.jetbrains.rider.test.asserts.shouldBe
import com.jetbrains.rider.test.asserts.shouldBeFalse
import com.jetbrains.rider.test.asserts.shouldBeNull
import com.jetbrains.rider.test.asserts.shouldBeTrue
import java.io.File

class CaretPositionsProcessor : NamedPositionsProcessor() {
    companion object {
        /**
         * Accepted marker prefixes; a name must be a bare prefix or a prefix followed only by
         * digits.
         */
        val caretPrefixes = arrayOf("caret", "source", "target", "selstart", "selend")
    }

    var caretPositions: Array<CaretPosition> = arrayOf()
        private set

    var caretMovements: Array<CaretMovement> = arrayOf()
        private set

    var selectionStart: CaretPosition? = null
        private set

    var selectionEnd: CaretPosition? = null
        private set

    /**
     * The first prefix the name starts with decides the result, so "caret:x" is rejected because
     * its remainder is not all digits, while "caret12" is accepted.
     */
    override fun isValidPositionName(name: String): Boolean {
        for (expectedPrefix in caretPrefixes) {
            if (expectedPrefix == name) return true
            if (name.startsWith(expectedPrefix)) {
                val index = name.substring(expectedPrefix.length)
                return index.matches("\\d+".toRegex())
            }
        }

        return false
    }

    override fun processFiles(vararg tempFiles: File) {
        super.processFiles(*tempFiles)
        processPositions()
    }

    private fun processPositions() {
        val indexToCaret = HashMap<Int, CaretPosition>()
        val sources = HashMap<Int, CaretPosition>()
        val targets = HashMap<Int, CaretPosition>()

        for (name in positionNames) {
            if (caretPrefixes.any { name.startsWith(it) }) {
                // Each marker name must map to exactly one position, since single() throws
                // otherwise.
                val position = positions(name).single()

                if (name == "selstart") {
                    shouldBeNull(selectionStart, "Selection start should be specified once in a file")
                    selectionStart = position
                } else if (name == "selend") {
                    shouldBeNull(selectionEnd, "Selection end should be specified once in a file")
                    selectionEnd = position
                }

                else if (name.startsWith("caret") && !name.startsWith("caret:")) {
                    // A bare "caret" leaves an empty suffix, so toIntOrNull yields null and the
                    // index defaults to 0; "caret3" gets index 3.
                    val caretIndex = name.substring("caret".length).toIntOrNull() ?: 0
                    val containsCaret = indexToCaret.containsKey(caretIndex)
                    shouldBeFalse(containsCaret, "Caret with index: '$caretIndex' already exists in a dictionary 'indexToCaret'")
                    indexToCaret[caretIndex] = position
                } else if (name.startsWith("source")) {
                    // Source and target indices come from parseInt, so these markers need a digit
                    // suffix.
                    val sourceIndex = Integer.parseInt(name.substring("source".length))
                    val containsSource = sources.containsKey(sourceIndex)
                    shouldBeFalse(containsSource, "Source with index '$sourceIndex' already exists in a dictionary 'indexToCaret'")
                    sources[sourceIndex] = position
                } else if (name.startsWith("target")) {
                    val targetIndex = Integer.parseInt(name.substring("target".length))
                    val containsTarget = targets.containsKey(targetIndex)
                    shouldBeFalse(containsTarget, "Target with index '$targetIndex' already exists in a dictionary 'indexToCaret'")
                    targets[targetIndex] = position
                }
            }
        }

        // Selection markers come as a pair: either both are set or both are absent.
        shouldBe(selectionStart == null, selectionEnd == null, "Both or None selection markers should be specified in a file")

        caretPositions = indexToCaret.toIndexedArray()

        val sourceCarets = sources.toIndexedArray()
        val targetCarets = targets.toIndexedArray()
        shouldBe(sourceCarets.size, targetCarets.size, "sources.size == targets.size")
        // Pairing follows position in the sorted arrays, not index value: source0 and source1 with
        // target1 and target2 give source0→target1 and source1→target2.
        caretMovements = sourceCarets.zip(targetCarets).map { CaretMovement(it.first, it.second) }.toTypedArray()
    }

    /**
     * Orders values by key and checks that the keys run without gaps. For keys {1,2,3}, startCount
     * is 1 and the key at position i must be i+1. For keys {0,2}, the second key fails because 1
     * is expected there.
     */
    private fun Map<Int, CaretPosition>.toIndexedArray(): Array<CaretPosition> {
        if (this.isEmpty()) return arrayOf()
        val sorted = this.keys.toIntArray().sorted()
        val result = ArrayList<CaretPosition>(sorted.size)

        val startCount = sorted.first()
        shouldBeTrue(startCount == 0 || startCount == 1, "Start index should be '0' or '1'")

        for ((index, key) in sorted.withIndex()) {
            val start = index + startCount
            shouldBe(start, key, "Indexes should follow each other. Expected index: '$key', but found '$start'")

            result.add(this[key]!!)
        }

        return result.toTypedArray()
    }
}
