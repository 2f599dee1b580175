/*
 * Shows a reactive list of cleanup profiles in a single-selection Swing list and keeps the
 * selection in sync with a shared uid property in both directions. Selecting a row writes that
 * profile's uid into the property. An outside change to the property selects the matching row. A
 * guard flag stops the list from reacting to its own write, and the first profile that is added
 * gets selected automatically.
 */
package com.jetbrains.rider.settings.codeCleanup

import com.intellij.openapi.Disposable
import com.intellij.ui.ScrollingUtil
import com.intellij.ui.components.JBList
import com.jetbrains.rider.ui.components.SimpleListRenderer
import com.jetbrains.rider.ui.components.ViewableListAdapterModel
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.reactive.IMutablePropertyBase
import com.jetbrains.rider.util.reactive.IViewableList
import com.jetbrains.rider.util.reactive.adviseUntil
import com.jetbrains.rider.util.reactive.valueOrDefault
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionEvent

internal class ProfileListView(list :IViewableList<CompoundCleanupProfile>, selectedProfile:IMutablePropertyBase<String>) : JBList<CompoundCleanupProfile>(), Disposable {

    /**
     * This is true only while the selection listener is writing selectedProfile, so the property's
     * handler skips that echo instead of selecting the row again.
     */
    private var isLocalSelectionChange : Boolean = false

    init {
        val lifetime = this.createLifetime()

        val model = ViewableListAdapterModel(lifetime,list)
        val items = model.items
        // A name change on an item refreshes its row, so a rename shows at once; each subscription
        // ends with that item's lifetime lt.
        items.view(lifetime){lt, _, item ->
            item.profileName.advise(lt){ model.updateElement(item)  }
        }
        setModel(model)

        setCellRenderer(SimpleListRenderer { it.profileName.valueOrDefault("<NULL>")})
        setEnabled(true)

        selectionMode = ListSelectionModel.SINGLE_SELECTION

        // Events that are still adjusting are skipped, so only the final selection is published
        // and an empty selection publishes nothing.
        addListSelectionListener{ event : ListSelectionEvent ->   if(!event.getValueIsAdjusting()){
                selectedValue?.let{
                    assert(!isLocalSelectionChange)
                    try{
                        isLocalSelectionChange = true

                        //local set
                        selectedProfile.set(it.uid)
                    }
                    finally{
                        isLocalSelectionChange = false
                    }
                } }}

        //external set
        selectedProfile.advise(lifetime){ uid ->
            if (isLocalSelectionChange) return@advise
            // A uid that matches no item leaves the current selection as it is.
            val toSelect = items.firstOrNull{it.uid == uid}

            if  (toSelect != null) {
                val index= items.indexOf(toSelect)
                if (index in 0 until model.size) {
                    ScrollingUtil.selectItem(this, index)
                }
            }
        }

        // select the first item once the first profile is added
        items.adviseUntil(lifetime){ e ->
            if (e is IViewableList.Event.Add) {
                ScrollingUtil.selectItem(this, 0)
                true
            } else false
        }
    }
    override fun dispose() {
    }
}
