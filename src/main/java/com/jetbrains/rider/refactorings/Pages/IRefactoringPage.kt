/*
 * Describes a refactoring page to its host dialog; component casts the implementer itself, so
 * implementers must be JComponents.
 */
package com.jetbrains.rider.refactorings.Pages

import javax.swing.JComponent

interface IRefactoringPage {
    val focusableComponent: JComponent?
        get() = null

    val isVerticallyStretchable: Boolean
        get() = false

    val isHorizontallyStretchable: Boolean
        get() = true

    val component: JComponent
        get() = this as JComponent
}
