/*
 * Popup layouter bound to a data context, from which it resolves its project under
 * CommonDataKeys.PROJECT.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import java.awt.Dimension

class HackPopupLayouter constructor(val dataContext: DataContext): PopupLayouter {
    override val layout: IProperty<LayoutResult>
        get() = TODO()

    override val size: IOptProperty<Dimension>
        get() = throw NotImplementedError()

    /**
     * Read on every access, so it reflects whatever the data context holds at that moment and may
     * be null.
     */
    override val project: Project?
        get() = dataContext.getData(CommonDataKeys.PROJECT)
}
