/*
 * The four panels of the NuGet tool window. Packages: a search box, the context project and feed
 * filters and the prerelease switch over the smart package list; choosing a package shows its
 * versions, and Apply installs, upgrades, downgrades or removes it in the context. Sources: the
 * NuGet config files of the solution and the feeds they define, with the config error if any.
 * Caches: the backend's cache folders, to open or clear. Log: the backend's NuGet log lines.
 * Backend values arrive off the UI thread, so every view update is posted to it.
 */
package com.jetbrains.rider.nuget.panels

import com.jetbrains.rider.model.RdNuGetCacheFolder
import com.jetbrains.rider.model.RdNuGetConfigFile
import com.jetbrains.rider.model.RdNuGetFeed
import com.jetbrains.rider.model.RdNuGetPackageMetadata
import com.jetbrains.rider.model.RdNuGetProjects
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.model.RdNuGetVersionsInFeed
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.nuget.configs.RiderNuGetConfigList
import com.jetbrains.rider.nuget.configs.RiderNuGetFeedComboBox
import com.jetbrains.rider.nuget.getFullText
import com.jetbrains.rider.nuget.helpers.RiderNuGetLink
import com.jetbrains.rider.nuget.helpers.RiderNuGetOperation
import com.jetbrains.rider.nuget.management.chosen.RiderNuGetChosenVersionView
import com.jetbrains.rider.nuget.management.smart.RiderNuGetContextComboBox
import com.jetbrains.rider.nuget.management.smart.RiderNuGetSmartList
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSplitPane
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

private fun onUi(action: () -> Unit) = application.invokeLater(Runnable(action))

class RiderNuGetPackagesPanel(val facade: RiderNuGetFacade) : RiderNuGetPanelBase("Packages") {
    val searchField = JTextField(20)
    val list = RiderNuGetSmartList(facade, facade.feedManager)
    val chosenVersionView = RiderNuGetChosenVersionView(facade)
    val packageTitle = JLabel(" ")
    val applyButton = JButton("Apply")
    private val linksPanel = JPanel(FlowLayout(FlowLayout.LEFT))
    private val linksLifetimes = SequentialLifetimes(facade.lifetime)
    var chosenPackage: RdNuGetSmartMetadata? = null
        private set

    override fun build(): JComponent {
        searchField.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = facade.setSearchTerm(searchField.text)
            override fun removeUpdate(e: DocumentEvent) = facade.setSearchTerm(searchField.text)
            override fun changedUpdate(e: DocumentEvent) = facade.setSearchTerm(searchField.text)
        })
        facade.focusSearchBox.advise(facade.lifetime) { onUi { searchField.requestFocusInWindow() } }
        facade.host.foundPackages.advise(facade.lifetime) { packages -> onUi { list.updateAllPackages(packages) } }
        facade.host.targetPackageDetails.advise(facade.lifetime) { details -> onUi { showLinks(details) } }
        list.addPackageSelectionListener { choose(it) }
        applyButton.addActionListener { apply() }
        chosenVersionView.hide()

        val prerelease = JCheckBox("Prerelease", facade.host.includePrerelease.valueOrNull == true)
        prerelease.addActionListener { facade.setIncludePrerelease(prerelease.isSelected) }
        val filters = JPanel(FlowLayout(FlowLayout.LEFT))
        filters.add(searchField)
        filters.add(RiderNuGetContextComboBox(facade))
        filters.add(RiderNuGetFeedComboBox(facade.feedManager))
        filters.add(prerelease)

        val details = JPanel(BorderLayout())
        val header = JPanel(BorderLayout())
        header.add(packageTitle, BorderLayout.NORTH)
        header.add(chosenVersionView.panel, BorderLayout.CENTER)
        header.add(applyButton, BorderLayout.EAST)
        details.add(header, BorderLayout.NORTH)
        details.add(linksPanel, BorderLayout.CENTER)

        val root = JPanel(BorderLayout())
        root.add(filters, BorderLayout.NORTH)
        // the list gets half of the tab's width beyond what each side needs, not just an empty list's width
        root.add(JSplitPane(JSplitPane.HORIZONTAL_SPLIT, JScrollPane(list), details).apply { resizeWeight = 0.5 }, BorderLayout.CENTER)
        return root
    }

    /** Shows the package's versions, newest last as the backend sends them; its links follow with the backend's details of it (those of the package already chosen stay). */
    fun choose(meta: RdNuGetSmartMetadata) {
        val isOtherPackage = facade.targetPackageId != meta.id
        chosenPackage = meta
        facade.choosePackage(meta.id)
        packageTitle.text = meta.id
        val versionsInFeeds = meta.availableVersions.groupBy { it.feedId }
            .map { (feedId, versions) -> RdNuGetVersionsInFeed(feedId, versions.map { it.version }.reversed()) }
        chosenVersionView.setVisible(true)
        chosenVersionView.refreshUI(versionsInFeeds, meta.installedVersions.firstOrNull() ?: "")
        if (isOtherPackage) { linksPanel.removeAll(); linksPanel.revalidate(); linksPanel.repaint() }
    }

    /** Shows the links of the backend's details of the target package; a licence link takes its title once it is loaded. */
    private fun showLinks(details: RdNuGetPackageMetadata) {
        linksPanel.removeAll()
        val linksLifetime = linksLifetimes.next()
        RiderNuGetLink.getLinks(details).forEach { link ->
            val label = link.toHyperlinkLabel()
            link.updated.advise(linksLifetime) { onUi { label.setHyperlinkText(link.title) } }
            label.setHyperlinkText(link.title) // a title loaded before the advice above
            linksPanel.add(label)
        }
        linksPanel.revalidate()
        linksPanel.repaint()
    }

    /** Installs, upgrades or downgrades to the chosen version in the context, or removes the package. */
    fun apply() {
        val meta = chosenPackage ?: return
        val projects = RdNuGetProjects(facade.contextProjectIds)
        val operation = RiderNuGetOperation.resolve(meta.installedVersions.firstOrNull() ?: "", chosenVersionView.selectedVersion) ?: return
        if (operation.isApply) facade.install(projects, meta.id, chosenVersionView.selectedVersion)
        else facade.uninstall(projects, meta.id)
    }
}

class RiderNuGetSourcesPanel(val facade: RiderNuGetFacade) : RiderNuGetPanelBase("Sources") {
    val configList = RiderNuGetConfigList(facade)
    val feedsModel = DefaultListModel<RdNuGetFeed>()
    val errorLabel = JLabel(" ")

    override fun build(): JComponent {
        val configManager = facade.host.configManager
        configManager.configFiles.advise(facade.lifetime) { files -> onUi { showConfigFiles(files) } }
        configManager.knownFeeds.advise(facade.lifetime) { feeds -> onUi { feedsModel.clear(); feeds.forEach { feedsModel.addElement(it) } } }
        configManager.ultraConfig.advise(facade.lifetime) { config -> onUi { errorLabel.text = config.errorMessage ?: " " } }

        val feeds = JList(feedsModel)
        feeds.cellRenderer = javax.swing.ListCellRenderer<RdNuGetFeed> { _, feed, _, _, _ -> JLabel("${feed.name}  ${feed.url}") }
        val reload = JButton("Reload")
        reload.addActionListener { facade.readNuGetConfig() }
        val top = JPanel(BorderLayout())
        top.add(errorLabel, BorderLayout.CENTER)
        top.add(reload, BorderLayout.EAST)

        val root = JPanel(BorderLayout())
        root.add(top, BorderLayout.NORTH)
        root.add(JSplitPane(JSplitPane.HORIZONTAL_SPLIT, JScrollPane(configList), JScrollPane(feeds)), BorderLayout.CENTER)
        return root
    }

    /** Refills the config list and keeps the selected config selected when it is still there. */
    fun showConfigFiles(files: List<RdNuGetConfigFile>) {
        val state = configList.getState()
        configList.riderModel.clear()
        files.forEach { configList.riderModel.addElement(it) }
        if (files.isNotEmpty()) configList.applyState(state)
    }
}

class RiderNuGetCachesPanel(val facade: RiderNuGetFacade) : RiderNuGetPanelBase("Caches") {
    val cachesModel = DefaultListModel<RdNuGetCacheFolder>()

    override fun build(): JComponent {
        val cacheManager = facade.cacheManager
        val caches = JList(cachesModel)
        caches.cellRenderer = javax.swing.ListCellRenderer<RdNuGetCacheFolder> { _, folder, _, _, _ -> JLabel("${folder.title}  ${folder.path}") }
        cacheManager.changed.advise(facade.lifetime) { onUi { refresh() } }
        refresh()
        val open = JButton("Open Folder")
        open.addActionListener { caches.selectedValue?.let { cacheManager.openFolder(it) } }
        val clear = JButton("Clear All Caches")
        clear.addActionListener { cacheManager.clearAll() }
        val buttons = JPanel(FlowLayout(FlowLayout.LEFT))
        buttons.add(open)
        buttons.add(clear)

        val root = JPanel(BorderLayout())
        root.add(buttons, BorderLayout.NORTH)
        root.add(JScrollPane(caches), BorderLayout.CENTER)
        return root
    }

    fun refresh() {
        cachesModel.clear()
        facade.cacheManager.folders.forEach { cachesModel.addElement(it) }
    }
}

class RiderNuGetLogPanel(val facade: RiderNuGetFacade) : RiderNuGetPanelBase("Log") {
    val text = JTextArea()

    override fun build(): JComponent {
        text.isEditable = false
        facade.host.log.advise(facade.lifetime) { entries ->
            val lines = entries.joinToString("") { it.getFullText() + "\n" }
            onUi { text.append(lines) }
        }
        return JScrollPane(text)
    }
}
