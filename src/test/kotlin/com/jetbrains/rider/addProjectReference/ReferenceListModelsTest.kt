/*
 * Checks CheckableListModel and SectionsModel over one reactive list of items. Checks on items
 * that leave the list are dropped, each setChecked fires changed, and a caption is built from the
 * group key and count for listed items and is null for unlisted ones.
 */
package com.jetbrains.rider.addProjectReference

import com.jetbrains.rider.addProjectReferenceFeature.SectionsModel
import com.jetbrains.rider.util.reactive.Property
import org.testng.Assert.*
import org.testng.annotations.Test

class ReferenceListModelsTest {
    @Test
    fun checkedItemsSurviveOnlyWhileListedAndSectionsCaptionTheirFirstItem() {
        val items = Property(listOf("a.dll", "b.dll", "c.csproj"))
        val checkable = CheckableListModel(items)
        val sections = SectionsModel(items, { it.substringAfter('.') }, { group, count -> "$group ($count)" })
        val changed = mutableListOf<String>()
        checkable.changed.advise(com.jetbrains.rider.util.lifetime.Lifetime.eternal) { changed += it }

        checkable.setChecked("a.dll", true)
        checkable.setChecked("c.csproj", true)
        // a.dll leaves the list, so its check is dropped; c.csproj stays checked, and d.dll is new
        // and unchecked.
        items.value = listOf("c.csproj", "d.dll")

        assertEquals(checkable.selectedItems(), listOf("c.csproj"))
        // changed fired once for each setChecked call; the drop of a.dll on the list update is not
        // reported on it.
        assertEquals(changed, listOf("a.dll", "c.csproj"))
        // The group is the text after the first dot: csproj and dll each have one item now, so
        // both counts are 1, and a.dll, no longer listed, gets no caption.
        assertEquals(sections.caption("c.csproj"), "csproj (1)")
        assertEquals(sections.caption("d.dll"), "dll (1)")
        assertNull(sections.caption("a.dll"))
    }
}
