/*
 * Keeps the native agent path as a persisted setting stored in dummyProfilerSettings.xml. The
 * platform calls getState to save it and loadState to restore it, and getInstance fetches the
 * registered instance from the service manager.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil

@State(
    name = "DummyProfilerSettings",
    storages = [Storage("dummyProfilerSettings.xml")]
)
internal data class DummyProfilerSettings(
    var nativeAgentPath: String = ""
) : PersistentStateComponent<DummyProfilerSettings> {

    companion object {
        fun getInstance(): DummyProfilerSettings =
            ServiceManager.getService(DummyProfilerSettings::class.java)
    }

    /**
     * Returns the live object, so saving writes whatever the fields hold at that moment.
     */
    override fun getState() = this
    override fun loadState(state: DummyProfilerSettings) {
        // Copies the loaded values into this instance instead of replacing it, so holders of
        // getInstance see the restored path.
        XmlSerializerUtil.copyBean(state, this)
    }

}
