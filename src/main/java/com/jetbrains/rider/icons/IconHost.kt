/*
 * Converts model icon nodes into Swing icons for a project by picking a wrapper per node type, and
 * most wrappers receive this host so they can call back into it. Icon names arrive as integer ids
 * that are resolved through the shell host's iconStrings. When either id is unresolved, the host
 * returns a deferred icon over an empty 16-pixel placeholder, and its evaluator repeats the
 * lookup.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.ui.EmptyIcon
import com.jetbrains.rider.model.ColorIconNode
import com.jetbrains.rider.model.CompositionIconNode
import com.jetbrains.rider.model.IdeaIconNode
import com.jetbrains.rider.model.ImageSourceIconNode
import com.jetbrains.rider.model.RotatedIconNode
import com.jetbrains.rider.model.ShellIconNode
import com.jetbrains.rider.model.ShellModel
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import java.util.concurrent.ConcurrentHashMap
import javax.swing.Icon

class IconHost(project : Project) : LifetimedProjectComponent(project) {
    init {
        // Creates the shell model bound to this component's lifetime as soon as the component is
        // constructed.
        ShellModel.create(componentLifetime, project.protocol)
    }

    internal val logger = Logger.getInstance(IconHost::class.java)

    /**
     * Keyed by (pack id, name id); whatever icon is returned is kept, including deferred and error
     * icons.
     */
    internal val pngIconCache = ConcurrentHashMap<Pair<Int,Int>, Icon>()

    internal fun deferIconIfStringsNotReady(stringId1 : Int, stringId2: Int, evaluator : (packName : String, iconName: String) -> Icon): Icon {
        // In the elvis branch `it` is stringId1, so the completion log prints both ids' strings as
        // they resolve at that moment.
        return evaluateIconForStrings(stringId1, stringId2, evaluator) ?: stringId1.let {
            logger.debug("Deferring icon with IDs $stringId1 $stringId2")
            RiderDeferredIcon(
                    base = EmptyIcon.ICON_16,
                    param = Unit,
                    notifyDeferredIconDone = { _, _, _ ->
                        logger.debug("Icon with IDs $stringId1 $stringId2 resolved to string IDs ${it.iconString} ${stringId2.iconString}")
                    },
                    evaluator = { _ -> evaluateIconForStrings(stringId1, stringId2, evaluator) })

        }
    }

    /**
     * Returns null unless both ids resolve, so the evaluator only ever sees two non-null strings.
     */
    internal fun evaluateIconForStrings(stringId1 : Int, stringId2: Int, evaluator : (packName : String, iconName: String) -> Icon) : Icon? {
        val pack = stringId1.iconString
        val name = stringId2.iconString
        if (pack != null && name != null) {
            return evaluator(pack, name)
        }
        return null
    }

    internal fun deferIconIfStringsNotReady(stringId : Int, evaluator : (parameter : String) -> Icon): Icon {
        // Uses the one id for both slots, so the evaluator gets its string once and the duplicate
        // is ignored.
        return deferIconIfStringsNotReady(stringId, stringId) { value, _ -> evaluator(value) }
    }

    internal val Int.iconString : String? get() {
        // single() throws if the project has no ShellHost or more than one; an id with no string
        // yet gives null.
        return myProject.protocolHost.components.filterIsInstance<ShellHost>().single().model.iconStrings[this]
    }

    fun createWrapper(iconNode: com.jetbrains.rider.model.Icon): IconWrapper {
        return when (iconNode) {
            is CompositionIconNode -> CompositionIconWrapper(iconNode, this)
            is ImageSourceIconNode -> PngIconWrapper(iconNode, this)
            is ShellIconNode -> ShellIconWrapper(iconNode, this)
            is RotatedIconNode -> RotatedIconWrapper(iconNode, this)
            is ColorIconNode -> ColorIconWrapper(iconNode)
            is IdeaIconNode -> IdeaIconWrapper(iconNode.iconUrl)
            else -> throw UnsupportedOperationException("Unsupported node type! $iconNode")
        }
    }

    fun toIdeaIcon(iconId: com.jetbrains.rider.model.Icon): Icon {
        return createWrapper(iconId).createIcon()
    }
}
