/*
 * Backs a Swing list of agents for a Xamarin iOS connect dialog. On a Mac the list starts with a
 * local agent, followed by one remote agent for each hostname stored in the shared hostname
 * settings. Adding or removing a host changes both the in-memory list and those settings, then
 * fires the matching list event so attached views update.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios.connectDialogs

import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost
import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSRemoteHostnameSettings
import com.jetbrains.rider.run.configurations.xamarin.ios.connectDialogs.servers.XamarinAgent
import com.jetbrains.rider.run.configurations.xamarin.ios.connectDialogs.servers.XamarinLocalAgent
import com.jetbrains.rider.run.configurations.xamarin.ios.connectDialogs.servers.XamarinRemoteAgent

import javax.swing.AbstractListModel

class XamarinServerListModel(private val xamarinIOSConnectionSessionHost: XamarinIOSConnectionSessionHost) : AbstractListModel<XamarinAgent>() {
	/**
	 * Row order is the view's index order. The local agent, when present, is at index 0 and is
	 * never stored in the settings.
	 */
	private val hosts: MutableList<XamarinAgent> = mutableListOf()
	private val hostnameSettings: XamarinIOSRemoteHostnameSettings = XamarinIOSRemoteHostnameSettings.getInstance()

	init {
		if (SystemInfo.isMac)
			hosts += XamarinLocalAgent(xamarinIOSConnectionSessionHost)
		hosts.addAll(hostnameSettings.hosts.map { XamarinRemoteAgent(it, xamarinIOSConnectionSessionHost) })
		fireIntervalAdded(this, 0, hosts.size - 1)
	}

	override fun getSize(): Int {
		return hosts.size
	}

	override fun getElementAt(index: Int): XamarinAgent? {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= hosts.size) return null
		return hosts[index]
	}

	fun addHost(hostName: String) {
		hosts += XamarinRemoteAgent(hostName, xamarinIOSConnectionSessionHost)
		hostnameSettings.hosts.add(hostName)
		// The new agent is always appended, so the event covers only the last row. For example,
		// growing from 3 to 4 hosts fires the interval 3 to 3.
		fireIntervalAdded(this, hosts.size - 1, hosts.size - 1)
	}

	fun removeHost(index: Int) {
		if (index < 0 || index >= hosts.size) return
		val item = hosts.removeAt(index)
		// The settings entry is removed by the agent's hostname, not by its index.
		hostnameSettings.hosts.remove(item.hostName)
		fireIntervalRemoved(this, index, index)
	}

	fun refresh() {
		// Tells views that every row may have changed while the list's membership stays the same.
		fireContentsChanged(this, 0, hosts.size - 1)
	}
}
