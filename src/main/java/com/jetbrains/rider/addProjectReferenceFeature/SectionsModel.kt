/*
 * Assigns section captions to grouped items: each time the items property supplies a list, init
 * marks where the group changes and counts items per group, and caption passes both to present.
 */
package com.jetbrains.rider.addProjectReferenceFeature

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty

class SectionsModel<T, G>(items: IProperty<List<T>>, getGroup: (T) -> G, val present: (G, Int) -> String) {
    private val captionedItems = mutableMapOf<T, G>()
    private val counts = mutableMapOf<G, Int>()

    fun caption(item: T): String? {
        return captionedItems[item]?.let { present(it, counts[it] ?: 0) }
    }

    init {
        items.view(Lifetime.Eternal) { _, list ->
            captionedItems.clear()
            counts.clear()
            var previous: G? = null

            // The first item of each run of equal groups carries the caption
            for (item in list) {
                val group = getGroup(item)
                if (previous != group) captionedItems[item] = group
                previous = group
                // Counts are per group over the whole list, so groups A, A, B, A caption items
                // one, three and four, and both A captions get count 3.
                counts[group] = (counts[group] ?: 0) + 1
            }
        }
    }
}
