/*
 * String-only editable combo in which each string is its own value, and a null shown for display
 * becomes an empty string.
 */
package com.jetbrains.rider.ui.components

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ViewableList

class StringEditableCombo(lt: Lifetime, immutableItems: ViewableList<String>, validator: (String) -> Boolean = {true}) : EditableCombo<String>(lt, immutableItems, { s: String? -> s ?: "" }, { it }, validator) {
}
