package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemAdorner
import com.jetbrains.rider.services.popups.nova.SearchByKind
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property

/**
 * Matches a typed pattern against item text: every pattern character must appear in order, and the
 * pattern's first character must start the text or a word in it ("gtd" matches "GoToDeclaration",
 * "dec" matches "Go to declaration"). Case is ignored.
 */
class IdentifierMatcher(val pattern: String) {
    /** The matched character positions in the text, or null when it does not match. */
    fun match(text: String): List<Int>? {
        if (pattern.isEmpty()) return emptyList()
        val p = pattern.lowercase()
        for (start in text.indices) {
            if (!text[start].equals(p[0], true) || !isWordStart(text, start)) continue
            val hits = ArrayList<Int>(p.length)
            hits.add(start)
            var i = start + 1
            for (k in 1 until p.length) {
                while (i < text.length && !text[i].equals(p[k], true)) i++
                if (i == text.length) break
                hits.add(i++)
            }
            if (hits.size == p.length) return hits
        }
        return null
    }

    private fun isWordStart(text: String, i: Int): Boolean =
        i == 0 || !text[i - 1].isLetterOrDigit() || (text[i].isUpperCase() && text[i - 1].isLowerCase())
}

internal fun PopupItem.searchText(searchBy: SearchByKind): String = when (searchBy) {
    SearchByKind.DisplayName -> displayName.text
    SearchByKind.AllText -> displayName.text + (tailText?.let { " " + it.text } ?: "")
}

/** Keeps the input items whose text matches the search string; it is busy while a search is pending. */
class IdentifierMatcherFilter(lifetime: Lifetime, searchString: IPropertyView<String>, private val searchBy: SearchByKind) : PopupItemsFilterBase() {
    val matcher = Property<IdentifierMatcher?>(null)

    override val isBusy: OptProperty<Boolean> get() = myIsBusy

    init {
        searchString.advise(lifetime) { matcher.value = if (it.isEmpty()) null else IdentifierMatcher(it) }
        matcher.advise(lifetime) { update() }
        myInputItems.advise(lifetime) { update() }
    }

    private fun update() {
        val input = myInputItems.valueOrNull ?: return
        val m = matcher.value
        myOutputItems.set(if (m == null) input else input.filter { m.match(it.searchText(searchBy)) != null })
    }
}

/** Highlights the characters the search matched. */
class MatcherHitHighlightAdorner(private val matcher: IdentifierMatcher, private val searchBy: SearchByKind) : PopupItemAdorner {
    override fun adorn(item: PopupItem, text: String): List<IntRange> =
        matcher.match(text)?.map { it..it } ?: emptyList()
}
