package com.jetbrains.rider.refactorings.Pages

/** One radio button of a [RadioButtonPage]: its text, the value it selects, its mnemonic, and whether it may be chosen. */
class ButtonPageButtonInfo<T>(val name: String, val type: T, val mnemonic: Int, val isEnabled: Boolean = true)
