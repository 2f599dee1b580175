package com.jetbrains.rider.todo

import com.intellij.openapi.project.Project
import com.intellij.psi.search.TodoPattern
import com.jetbrains.rider.model.RgbColor
import com.jetbrains.rider.model.TodoIconStyle
import com.jetbrains.rider.model.TodoPatterns
import com.jetbrains.rider.model.todoModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import java.util.UUID
import com.jetbrains.rider.model.TodoPattern as RdTodoPattern

/** The backend's TODO patterns, as the TODO settings page shows and edits them. */
class TodoSettingsHost(project: Project) : LifetimedProjectComponent(project) {
    private val model get() = project.solution.todoModel

    /** The backend's patterns as host patterns, in the backend's order. */
    val convertedModel: Array<TodoPattern>
        get() = model.todoPatterns.valueOrNull?.patterns.orEmpty().map { TodoPattern(it.pattern, it.caseSensitive) }.toTypedArray()

    /**
     * Sends the given patterns to the backend. A pattern the backend already has (same text and case sensitivity)
     * keeps its id, icon and colour; a new one gets a fresh id, the default icon and blue.
     */
    fun syncPatterns(patterns: List<TodoPattern>) {
        val known = model.todoPatterns.valueOrNull?.patterns.orEmpty()
        model.todoPatterns.set(TodoPatterns(patterns.map { p ->
            known.find { it.pattern == p.patternString && it.caseSensitive == p.isCaseSensitive }
                ?.let { RdTodoPattern(it.id, it.pattern, it.caseSensitive, it.iconStyle, it.color) }
                ?: RdTodoPattern(UUID.randomUUID().toString(), p.patternString, p.isCaseSensitive, TodoIconStyle.Default, RgbColor(0, 0, 255))
        }))
    }
}
