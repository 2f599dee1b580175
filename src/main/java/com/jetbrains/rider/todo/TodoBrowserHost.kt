package com.jetbrains.rider.todo

import com.intellij.ide.todo.TodoView
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.search.TodoItem
import com.intellij.psi.search.TodoPattern
import com.jetbrains.rider.model.todoModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.model.TodoItem as RdTodoItem

/** The TODO items the backend found, by file (the model keys them by path), with their patterns; the TODO view follows them. */
class TodoBrowserHost(project: Project) : LifetimedProjectComponent(project) {
    private val model get() = project.solution.todoModel

    init {
        // The same refresh serves both maps, since an item cannot be shown without its pattern.
        val refreshView = { _: Any -> ServiceManager.getService(project, TodoView::class.java).refresh() }
        model.todoItems.change.advise(componentLifetime, refreshView)
        model.todoPatterns.change.advise(componentLifetime, refreshView)
    }

    /**
     * Built afresh on each read; paths the local file system cannot find are dropped, and if two
     * paths resolve to one file the later entry wins.
     */
    val filesWithTodo: Map<VirtualFile, List<RdTodoItem>>
        get() = model.todoItems.entries.mapNotNull { (path, items) ->
            LocalFileSystem.getInstance().findFileByPath(path)?.let { it to items.values }
        }.toMap()

    fun findTodoItems(file: PsiFile): Array<TodoItem> {
        val virtualFile = file.virtualFile ?: return emptyArray()
        // Indexed by id so each item's pattern is found directly; with no patterns yet, every item
        // is skipped below.
        val patterns = model.todoPatterns.valueOrNull?.patterns.orEmpty().associateBy { it.id }
        return filesWithTodo[virtualFile].orEmpty().mapNotNull { item ->
            val pattern = patterns[item.patternId] ?: return@mapNotNull null
            RiderTodoItem(file, virtualFile, TextRange(item.start, item.end), TodoPattern(pattern.pattern, pattern.caseSensitive))
        }.toTypedArray()
    }
}
