/*
 * Adapts Swing's basic combo box editor to typed items, converting between values and text with
 * the two supplied functions.
 */
package com.jetbrains.rider.ui.components

internal class BasicComboBoxEditor<E>(
        val toStringFun: (E) -> String,
        var toValueFun: (String) -> E
) : javax.swing.plaf.basic.BasicComboBoxEditor() {
    override fun setItem(anObject: Any?) {
        super.setItem(toStringFun(anObject as E))
    }

    override fun getItem(): E? = toValueFun(editor.text)
}
