/*
 * The session's possibleReferences feed two shared pieces of state: the groups map and the items
 * property. The items property then drives three views: the filtered list, whose matcher follows
 * the search text; the checkable model, which holds the user's choices; and the group sections.
 * The session stays in the solution's session map only while lifetimeDefinition lives, and dispose
 * ends that lifetime. The view must be built before init(), because DialogWrapper's init asks
 * createCenterPanel for it.
 */
package com.jetbrains.rider.addProjectReference

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.util.text.Matcher
import com.jetbrains.rider.addProjectReferenceFeature.SectionsModel
import com.jetbrains.rider.model.RdAddReferenceItem
import com.jetbrains.rider.model.RdAddReferenceItemGroup
import com.jetbrains.rider.model.RdAddReferenceSession
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.map
import javax.swing.JComponent

/**
 * Lets the user check the references the backend offers for a project: it opens an add-reference session for the
 * project, lists the session's possible references by group (groups in priority order) under a search field, and
 * on OK asks the backend to add the checked ones. Closing the dialog ends the session.
 */
class AddReferenceDialog(project: Project, projectId: Int) : DialogWrapper(project) {
    private val lifetimeDefinition = Lifetime.create(Lifetime.Eternal)
    val session = RdAddReferenceSession(projectId)
    private val items: IProperty<List<RdAddReferenceItem>> = Property(emptyList())
    private var groups = emptyMap<Int, RdAddReferenceItemGroup>()
    private val filterText: IProperty<String> = Property("")
    val checkableModel = CheckableListModel(items)
    val view: AddReferenceListView

    init {
        title = "Add Reference"
        val sessions = project.solution.projectModelTasks.addReferenceSessions
        // Takes one more than the largest key in use, or 0 when the map is empty; keys {0, 3} give
        // 4.
        val sessionId = (sessions.keys.maxOrNull() ?: -1) + 1
        sessions[sessionId] = session
        // Terminating the lifetime in dispose takes the session out of the map, which is how
        // closing the dialog ends it.
        lifetimeDefinition.lifetime.add { sessions.remove(sessionId) }
        session.possibleReferences.advise(lifetimeDefinition.lifetime) { found ->
            groups = found.groups.associateBy { it.id }
            // Groups are set before items, so the section-header lambda sees the new groups. Items
            // sort by group priority, then group id, and an unknown group's null priority sorts
            // first. For example, an item in group 7 with priority 1 comes before one in group 5
            // with priority 2.
            items.value = found.items.sortedWith(compareBy({ groups[it.groupId]?.priority }, { it.groupId }))
        }
        // The matcher tests for a case-insensitive substring, so empty search text matches every
        // item.
        val matchers = filterText.map { text -> Matcher { it.contains(text, ignoreCase = true) } }
        // An item whose group id is not in the map gets a group with an empty name and priority 0;
        // headers read like "Name (3)".
        val sections = SectionsModel(items, { groups[it.groupId] ?: RdAddReferenceItemGroup(it.groupId, "", 0) }) { group, count -> "${group.presentationName} ($count)" }
        view = AddReferenceListView(project, FilteredListModel(items, matchers) { it.presentation }, filterText, matchers, checkableModel, sections)
        // This call must follow the assignment of view, because DialogWrapper.init calls
        // createCenterPanel.
        init()
        IPermittedModalities.getInstance().allowPumpProtocolForComponent(window, disposable)
    }

    override fun createCenterPanel(): JComponent = view

    override fun getPreferredFocusedComponent(): JComponent = view.preferredFocusedComponent

    override fun doOKAction() {
        val ids = checkableModel.selectedItems().map { it.id }
        // With nothing checked, no request goes out; otherwise the call starts and the dialog
        // closes without waiting for its answer.
        if (ids.isNotEmpty()) session.add.start(ids)
        super.doOKAction()
    }

    override fun dispose() {
        // Ending the lifetime first removes the session from the map and stops the
        // possibleReferences subscription before the dialog is torn down.
        lifetimeDefinition.terminate()
        super.dispose()
    }
}
