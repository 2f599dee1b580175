/*
 * Assertion helpers that check a project's model. One asks the backend for the solution reload
 * count. The other two walk the project model tree with a visitor that collects unloaded projects
 * or unresolved references, then fail with a message naming every one found.
 */
package com.jetbrains.rider.test.framework

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeVisitor
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.util.idea.syncFromBackend
import kotlin.test.assertEquals
import kotlin.test.fail

fun assertSolutionWasReloadedTimes(project: Project, times: Int) {
    val solution = project.solution
    // The counter is fetched through the solution's projectModelTasks, and it must equal times
    // exactly.
    assertEquals(times, solution.projectModelTasks.getSolutionReloadCounter.syncFromBackend(Unit, project))
}

fun assertAllProjectsWereLoaded(project: Project) {
    val visitor = object : ProjectModelNodeVisitor() {
        val unloadedProjects = mutableListOf<ProjectModelNode>()
        override fun visitUnloadedProject(node: ProjectModelNode): Result {
            unloadedProjects.add(node)
            return Result.Stop
        }
    }
    visitor.visit(project)
    if (visitor.unloadedProjects.any())
        // A single unloaded project gets its own message as name(file); several are listed as
        // name(file) joined by commas.
        if (visitor.unloadedProjects.size == 1)
            fail("Project '${visitor.unloadedProjects.single().name}(${visitor.unloadedProjects.single().file})' load failed")
        else
            fail("<Project load failed>. Projects which weren't loaded: ${visitor.unloadedProjects.joinToString(",") {"${it.name}(${it.file})"}}")
}

@JvmName("assertAllReferencesWereResolvedIn") fun Project.assertAllReferencesWereResolved() = assertAllReferencesWereResolved(this)

fun assertAllReferencesWereResolved(project: Project){
    val visitor = object : ProjectModelNodeVisitor() {
        val unresolvedReferences = mutableListOf<ProjectModelNode>()
        override fun visitUnresolvedReference(node: ProjectModelNode): Result {
            unresolvedReferences.add(node)
            return Result.Stop
        }
    }
    visitor.visit(project)
    if (visitor.unresolvedReferences.any()) {
        // Unresolved reference names grouped by the name of their containing project
        val lostReferences = hashMapOf<String, ArrayList<String>>();
        for (reference in visitor.unresolvedReferences) {
            // References without a containing project are grouped under the name "unknown".
            val projectName = reference.containingProject()?.name ?: "unknown"
            if (lostReferences.containsKey(projectName))
                lostReferences[projectName]!!.add(reference.name)
            else
                lostReferences[projectName] = arrayListOf(reference.name)
        }

        val messageBuilder = StringBuilder()
        // Each project adds one line, for example "App has 2 unresolved references: A;B". Lines
        // follow HashMap key order, so that order is not fixed.
        for (projectName in lostReferences.keys) {
            messageBuilder.append(projectName)
            messageBuilder.appendln(" has ${lostReferences[projectName]!!.count()} unresolved references: ${lostReferences[projectName]!!.joinToString(";")}")
        }
        // A plain Exception is thrown with all the groups in its message, not a kotlin.test
        // failure.
        throw Exception(messageBuilder.toString())
    }
}
