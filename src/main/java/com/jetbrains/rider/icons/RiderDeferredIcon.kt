package com.jetbrains.rider.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

/**
 * An icon whose real image can't be made yet: it paints base until evaluator returns an icon,
 * trying again on every paint, then paints that icon and calls notifyDeferredIconDone once.
 */
class RiderDeferredIcon<T>(
    private val base: Icon,
    private val param: T,
    private val notifyDeferredIconDone: (RiderDeferredIcon<T>, T, Icon) -> Unit,
    private val evaluator: (T) -> Icon?
) : Icon {
    @Volatile
    private var evaluated: Icon? = null

    /** The real icon, evaluating it if it is not known yet; null while it can't be made. */
    fun evaluate(): Icon? {
        evaluated?.let { return it }
        val icon = evaluator(param) ?: return null
        evaluated = icon
        notifyDeferredIconDone(this, param, icon)
        return icon
    }

    val isDone: Boolean get() = evaluated != null

    override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
        val icon = evaluate()
        if (icon != null) icon.paintIcon(c, g, x, y)
        else base.paintIcon(c, g, x, y)
    }

    override fun getIconWidth(): Int = (evaluated ?: base).iconWidth
    override fun getIconHeight(): Int = (evaluated ?: base).iconHeight
}
