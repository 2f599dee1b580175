/*
 * One example of a keymap: the keys and what they do, printed as a row of the preview's table.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard.keyboardLayout

data class HotKeyDescription(val keys: String, val description: String) {
    fun print(): String = "        <tr>\n            <td align=\"left\">$keys</td>\n            <td align=\"left\">$description</td>\n        </tr>"
}
