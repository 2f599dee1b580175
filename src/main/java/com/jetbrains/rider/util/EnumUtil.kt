/*
 * Returns the enum constant at the given ordinal, throwing IllegalArgumentException when it lies
 * outside 0..lastIndex.
 */
package com.jetbrains.rider.util

private inline fun <reified T : Enum<T>> parseFromOrdinal(ordinal: Int): T = with(enumValues<T>()) {
    if (ordinal < 0 || lastIndex < ordinal)
        throw IllegalArgumentException("'$ordinal' not in range of ${T::class.java.name} values: [0..$lastIndex]")
    get(ordinal)
}
