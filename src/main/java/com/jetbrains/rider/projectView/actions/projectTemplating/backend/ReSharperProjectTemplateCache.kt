/*
 * Keeps the last known template platforms across sessions in a non-roaming XML store, each one a
 * Base64 string of its protocol serialization. update serializes an array into a fresh State and
 * replaces the old one. getTemplates reverses this using a serialization context built from the
 * given protocol. Any exception while reading returns an empty array rather than a partial list.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Storage
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.UnsafeBuffer
import com.jetbrains.rider.model.RdProjectTemplatePlatform
import java.util.Base64

@com.intellij.openapi.components.State(name = "ProjectTemplateStore", storages = [Storage("projectTemplateCache.xml", roamingType = RoamingType.DISABLED)])
class ReSharperProjectTemplateCache : PersistentStateComponent<ReSharperProjectTemplateCache.State> {

    private var myState = State()

    override fun getState() = myState

    override fun loadState(state: State) {
        myState = state
    }

    // Each model is a Base64-encoded serialized RdProjectTemplatePlatform
    fun getTemplates(protocol: IProtocol): Array<RdProjectTemplatePlatform> {
        return try {
            val list = arrayListOf<RdProjectTemplatePlatform>()
            val ctx = SerializationCtx(protocol)

            for (model in state.models) {
                val bytes = Base64.getDecoder().decode(model)
                val buffer = UnsafeBuffer(bytes)
                val template = RdProjectTemplatePlatform.read(ctx, buffer)
                buffer.close()
                list.add(template)
            }
            list.toTypedArray()
        } catch (e: Exception) {
            arrayOf()
        }
    }

    fun update(templates: Array<RdProjectTemplatePlatform>, protocol: IProtocol) {
        val state = State()
        val ctx = SerializationCtx(protocol)

        for (template in templates) {
            val buffer = UnsafeBuffer(ByteArray(16))
            RdProjectTemplatePlatform.write(ctx, buffer, template)
            // Only the first position bytes of the backing array hold written data, so the array
            // is cut to that length before encoding.
            state.models.add(Base64.getEncoder().encodeToString(buffer.array!!.copyOf(buffer.position)))
        }

        // Replacing the whole state means any platform missing from the argument disappears from
        // the cache.
        myState = state
    }

    data class State(var models: ArrayList<String> = arrayListOf())
}
