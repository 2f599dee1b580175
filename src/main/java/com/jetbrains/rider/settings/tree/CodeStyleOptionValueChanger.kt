/*
 * Converts between code style option models and plain values: setValue casts a value to the type
 * each option kind stores and sets it, and getValue reads it back. Reads are not exact inverses of
 * writes for enum and flagged-enum options.
 */
package com.jetbrains.rider.settings.tree

import com.jetbrains.rider.model.CodeStyleBoolOption
import com.jetbrains.rider.model.CodeStyleEnumOption
import com.jetbrains.rider.model.CodeStyleFlaggedEnumOption
import com.jetbrains.rider.model.CodeStyleGroupOption
import com.jetbrains.rider.model.CodeStyleNumericOption
import com.jetbrains.rider.model.CodeStyleOptionBase
import com.jetbrains.rider.model.CodeStyleOrderedCollectionOption
import com.jetbrains.rider.model.CodeStyleStringOption
import com.jetbrains.rider.model.FlaggedEnumOptionValue
import com.jetbrains.rider.model.OrderedCollection
import com.jetbrains.rider.util.reactive.valueOrThrow

class CodeStyleOptionValueChanger {
    /**
     * A value of the wrong runtime type fails with ClassCastException; group options match no
     * branch and are left unchanged.
     */
    fun setValue(option: CodeStyleOptionBase, value: Any) {
        when (option) {
            is CodeStyleBoolOption -> option.value.set(value as Boolean)
            is CodeStyleEnumOption -> option.value.set(value as Int)
            is CodeStyleFlaggedEnumOption -> {
                // The generic type is erased, so the cast checks only for ArrayList; the strings
                // are matched against each entry's presentation.
                val selectedPresentations = value as ArrayList<String>
                val newValues = ArrayList<Int>()
                // Walking possibleValues keeps their order and drops unknown strings: with entries
                // (A,1), (B,2), (C,4) and input [C, A, X], the result is [1, 4].
                for (item in option.possibleValues) {
                    if (selectedPresentations.contains(item.presentation)) {
                        newValues.add(item.value)
                    }
                }
                option.value.set(FlaggedEnumOptionValue(newValues))
            }
            is CodeStyleOrderedCollectionOption -> option.value.set(OrderedCollection(value as ArrayList<String>))
            is CodeStyleNumericOption -> option.value.set(value as Int)
            is CodeStyleStringOption -> option.value.set(value as String)
        }
    }

    /**
     * Group options have no value and yield null; any option kind not listed throws.
     */
    fun getValue(option: CodeStyleOptionBase): Any? {
        return when (option) {
            is CodeStyleBoolOption -> option.value.valueOrThrow
            is CodeStyleEnumOption -> {
                // Returns the matching possible-value entry, not the Int that setValue takes; an
                // unset value or one that no entry matches ends in IllegalArgumentException.
                val selected = option.value.valueOrNull
                option.possibleValues.firstOrNull { selected != null && it.value == selected }
                        ?: throw IllegalArgumentException("option")
            }
            is CodeStyleFlaggedEnumOption -> option.value.valueOrThrow
            is CodeStyleNumericOption -> option.value.valueOrThrow
            is CodeStyleStringOption -> option.value.valueOrThrow
            is CodeStyleOrderedCollectionOption -> option.value.valueOrThrow.items
            is CodeStyleGroupOption -> null
            else -> throw IllegalArgumentException("option")
        }
    }
}
