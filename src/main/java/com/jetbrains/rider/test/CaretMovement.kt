/*
 * Pairs a source caret position with the position it should move to.
 */
package com.jetbrains.rider.test

data class CaretMovement(val sourcePosition: CaretPosition, val targetPosition: CaretPosition)
