/*
 * Holds the members that popup menu models share: the optional item list, an Int-to-Boolean call
 * for executing an item, the optional selection, the toolbar, the filter, two fixed flags and an
 * optional isPrepared. Mutable properties are handed out through reactive interfaces, and init
 * registers every reactive member as a bindable child so that subclasses such as RdPopupMenuModel
 * bind them together.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView

abstract class RdPopupMenuModelBase(
    protected val _items: RdOptionalProperty<RdPopupMenuModelItems>,
    protected val _executeItem: RdCall<Int, Boolean>,
    protected val _selectedItem: RdOptionalProperty<RdPopupSelection>,
    val toolbar: RdTitleModel,
    val filter: RdFilterModel,
    val modal: Boolean,
    val useProtocolSearch: Boolean,
    protected val _isPrepared: RdOptionalProperty<Boolean>
) : IRdPopupMenuModel()
{
    //fields
    val items: IOptPropertyView<RdPopupMenuModelItems> get() = _items
    val executeItem: IRdCall<Int, Boolean> get() = _executeItem
    /**
     * items is exposed only as a view, while selectedItem and isPrepared are handed out as
     * writable optional properties.
     */
    val selectedItem: IOptProperty<RdPopupSelection> get() = _selectedItem
    val isPrepared: IOptProperty<Boolean> get() = _isPrepared
    //initializer
    init {
        _isPrepared.optimizeNested = true
        
        bindableChildren.add("items" to _items)
        bindableChildren.add("executeItem" to _executeItem)
        bindableChildren.add("selectedItem" to _selectedItem)
        bindableChildren.add("toolbar" to toolbar)
        bindableChildren.add("filter" to filter)
        bindableChildren.add("isPrepared" to _isPrepared)
    }

}
