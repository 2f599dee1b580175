/*
 * Persists the remote host names as host elements with a name attribute, under a hosts root in
 * xamarin.ios.xml. loadState replaces the list with the stored names, in stored order.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import org.jdom.Element

/**
 * The remote Macs the user has added, kept between sessions.
 */
@State(name = "XamarinIOSRemoteHostnameSettings", storages = [Storage("xamarin.ios.xml")])
class XamarinIOSRemoteHostnameSettings : PersistentStateComponent<Element> {
    val hosts: MutableList<String> = ArrayList()

    override fun getState(): Element = Element("hosts").apply {
        hosts.forEach { addContent(Element("host").setAttribute("name", it)) }
    }

    override fun loadState(state: Element) {
        // Clearing first stops a load from appending to the names already held in memory.
        hosts.clear()
        state.getChildren("host").forEach { hosts.add((it as Element).getAttributeValue("name")) }
    }

    companion object {
        fun getInstance(): XamarinIOSRemoteHostnameSettings = ServiceManager.getService(XamarinIOSRemoteHostnameSettings::class.java)
    }
}
