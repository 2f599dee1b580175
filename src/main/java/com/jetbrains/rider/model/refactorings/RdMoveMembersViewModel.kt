/*
 * Abstract page model for moving members. It carries a selectable member collection, an optional
 * second column name and two signal view models, and passes the title, description, continue flag
 * and validation signal on to AbstractPage.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty

abstract class RdMoveMembersViewModel(
    val members: RdSelectionCollection,
    protected val _secondColumnName: RdOptionalProperty<String>,
    val selectPublic: RdSignalViewModel,
    val selectDependent: RdSignalViewModel,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    val secondColumnName: IOptProperty<String>
        get() {
            return _secondColumnName
        }

    /**
     * Each child is added to bindableChildren under a fixed string key. The column-name property
     * has optimizeNested set before it is added.
     */
    init {
        _secondColumnName.optimizeNested = true
        bindableChildren.add("members" to members)
        bindableChildren.add("secondColumnName" to _secondColumnName)
        bindableChildren.add("selectPublic" to selectPublic)
        bindableChildren.add("selectDependent" to selectDependent)
    }

}
