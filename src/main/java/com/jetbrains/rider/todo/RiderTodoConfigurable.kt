package com.jetbrains.rider.todo

import com.intellij.ide.todo.TodoConfiguration
import com.intellij.ide.todo.configurable.TodoConfigurable
import com.intellij.openapi.project.Project
import com.intellij.psi.search.TodoPattern

class RiderTodoConfigurable(val project: Project) : TodoConfigurable() {
  override fun apply() {
    stopEditing()
    // A default project is never asked for the host, so apply skips the sync. It still writes any
    // changes to the global configuration.
    if (!project.isDefault) {
      val model = project.getComponent(TodoSettingsHost::class.java)
        ?: throw IllegalStateException("Component ${TodoSettingsHost::class.java} not found in container $project")
      model.syncPatterns(myPatterns)
    }
    if (arePatternsModified()) {
      TodoConfiguration.getInstance().todoPatterns = myPatterns.toTypedArray()
    }
    if (areFiltersModified()) {
      TodoConfiguration.getInstance().todoFilters = myFilters.toTypedArray()
    }
  }

  override fun getTodoPatternsToDisplay(todoConfiguration: TodoConfiguration?): Array<TodoPattern> {
    if (project.isDefault)
      // A default project shows no patterns at all.
      return emptyArray()

    val model = project.getComponent(TodoSettingsHost::class.java)
      ?: throw IllegalStateException("Component ${TodoSettingsHost::class.java} not found in container $project")
    return model.convertedModel
  }
}
