package com.jetbrains.rider.ui.bindableUi

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rider.model.popups.ProtoViewModel

/** A front-end view model: something a view (popup caption, list row, ...) knows how to show. */
interface ViewModel

/** A backend control model shown through the ViewRegistry. */
class ProtoViewModelWrapper(val model: ProtoViewModel) : ViewModel

fun ProtoViewModel.wrap(): ViewModel = ProtoViewModelWrapper(this)

/** Plain text in styled fragments. */
class RichText(text: String = "", attributes: SimpleTextAttributes = SimpleTextAttributes.REGULAR_ATTRIBUTES) : ViewModel {
    val parts = mutableListOf<Pair<String, SimpleTextAttributes>>()

    init {
        if (text.isNotEmpty()) append(text, attributes)
    }

    fun append(text: String, attributes: SimpleTextAttributes): RichText {
        parts.add(text to attributes)
        return this
    }

    val text: String get() = parts.joinToString("") { it.first }

    override fun toString() = text
}

/** Text in HTML markup. */
class HtmlText(val html: String) : ViewModel {
    override fun toString() = html
}
