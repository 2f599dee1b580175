/*
 * Creates and opens a Rider solution from a backend project template, for use in tests.
 * createSolutionFromTemplate calls expandProjectTemplate to produce the project files, wraps them
 * in a new solution file, and then opens that solution. expandProjectTemplate puts a template
 * session on the protocol host model and flushes queues until the template tree arrives. It then
 * flattens that tree into templates paired with their default parameters, picks one by ID and
 * expands it. Parameters the caller supplies take precedence over defaults, and the session is
 * always cleared afterward.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RdExpandProjectTemplateInfo
import com.jetbrains.rider.model.RdOpenCreatedSolution
import com.jetbrains.rider.model.RdProjectTemplate
import com.jetbrains.rider.model.RdProjectTemplateCategory
import com.jetbrains.rider.model.RdProjectTemplateContent
import com.jetbrains.rider.model.RdProjectTemplateGroupParameter
import com.jetbrains.rider.model.RdProjectTemplateInvalidParameter
import com.jetbrains.rider.model.RdProjectTemplateSession
import com.jetbrains.rider.model.RdProjectTemplateTextParameter
import com.jetbrains.rider.projectView.actions.projectTemplating.backend.ReSharperProjectTemplateProvider
import com.jetbrains.rider.projectView.actions.projectTemplating.backend.ReSharperTemplatesInteraction
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectOpenProcessor
import com.jetbrains.rider.protocol.components.ProjectTemplatesHost
import com.jetbrains.rider.test.BaseTestWithSolutionBase
import com.jetbrains.rider.test.framework.TestsFailedException
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.protocol.testProtocolHost
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.idea.application

import java.io.File

fun createSolutionFromTemplate(
  templateId: String,
  projectName: String?,
  solutionDirectory: File,
  sameDirectory: Boolean,
  targetFramework: String? = null,
  beforeOpenSolution: ((VirtualFile) -> Unit)? = null
): Project? {
  val templateParameters = HashMap<String, String>()
  assignTargetFrameworkParameter(templateParameters, targetFramework)
  // The lambda below sets this only when a matching template is found. Otherwise
  // expandProjectTemplate throws, so the non-null assertion further down holds.
  var solutionName: String? = null
  val info = expandProjectTemplate(
    templateId,
    templateParameters
  ) { template ->
    val name = projectName ?: template.defaultName
    solutionName = name
    ProjectTemplateLocation(
      name,
      if (sameDirectory) solutionDirectory else File(solutionDirectory, name),
      solutionDirectory
    )
  }

  val solutionFileAsVirtualFile = ReSharperTemplatesInteraction.createSolution(
    solutionName!!,
    solutionDirectory,
    info.projectFiles.map(::File),
    application.testProtocolHost
  )

  // Returns null if no solution file was created. The callback runs before the solution is opened,
  // so it can adjust files first.
  return solutionFileAsVirtualFile?.let { f ->
    beforeOpenSolution?.invoke(f)
    RiderProjectOpenProcessor.doOpenSolution(
      null,
      false,
      RdOpenCreatedSolution(
        info.filesToOpen,
        true,
        f.path,
        info.restore
      )
    )
  }
}

fun expandProjectTemplate(
  templateId: String,
  parameters: HashMap<String, String>,
  locations: ProjectTemplateLocation
): RdExpandProjectTemplateInfo {
  // Wraps the fixed location in a lambda that ignores the chosen template.
  return expandProjectTemplate(templateId, parameters) { _ -> locations }
}

fun expandProjectTemplate(
  templateId: String,
  parameters: HashMap<String, String>,
  locationsFunc: (RdProjectTemplate) -> ProjectTemplateLocation
): RdExpandProjectTemplateInfo {
  // single() throws if there is no ProjectTemplatesHost or more than one.
  val host = application.testProtocolHost.components.filterIsInstance<ProjectTemplatesHost>().single()
  val session = ReSharperProjectTemplateProvider.createSession()
  host.model.session.set(session)
  try {
    // Waits up to 60 seconds for the template list. Each pass flushes queues so the protocol
    // update can be delivered.
    val start = TimeoutTracker.fromSeconds(60)
    while (session.templates.value == null) {
      if (start.isExpired) {
        throw TestsFailedException("Can not get project templates", start)
      }
      flushQueues()
    }

    val templateIds = hashSetOf(templateId)
    // For example, "Foo.2.0" also matches a template whose ID is "Foo".
    if (templateId.endsWith(".2.0")) {
      templateIds.add(templateId.removeSuffix(".2.0"))
    }
    val templatesWithParameters = collectTemplates(session)
    // When several flattened entries share an ID (for instance, from different group options), the
    // last one in traversal order wins.
    val templateWithParameters = templatesWithParameters.lastOrNull { templateIds.contains(it.template.id) }
    if (templateWithParameters != null) {
      val template = templateWithParameters.template
      val location = locationsFunc(template)
      // This mutates the caller's map, adding defaults only for keys the caller did not set.
      copyMissingParameters(templateWithParameters.defaultParameters, parameters)
      val result = ReSharperTemplatesInteraction.expandProjectTemplate(
        session,
        null,
        template.id,
        location.projectName,
        location.projectDirectory,
        location.solutionDirectory,
        parameters,
        template.hasManyProjects
      )
      if (result.errorMessage != null) {
        throw TestsFailedException("Can not expand template: ${result.errorMessage}")
      }
      return result.info!!
    } else {
      throw TestsFailedException(
        "Can not find template with ID = '$templateId'; " +
          "all template IDs: ${templatesWithParameters.joinToString { it.template.id }}"
      )
    }
  } finally {
    // Clears the session even when lookup or expansion throws.
    host.model.session.set(null)
  }
}

/**
 * Overwrites any existing "Framework" entry, and leaves the map untouched when targetFramework is
 * null.
 */
fun assignTargetFrameworkParameter(parameters: HashMap<String, String>, targetFramework: String?) {
  if (targetFramework != null) {
    parameters.put("Framework", targetFramework)
  }
}

private fun copyMissingParameters(source: HashMap<String, String>, target: HashMap<String, String>) {
  for ((name, value) in source) {
    if (!target.containsKey(name)) {
      target.put(name, value)
    }
  }
}

/**
 * Each root category's content starts with an empty parameter map, so roots do not share
 * parameters.
 */
private fun collectTemplates(session: RdProjectTemplateSession): java.util.ArrayList<TemplateWithParameters> {
  val result = ArrayList<TemplateWithParameters>()
  val platformsList = session.templates.value!!
  val categoryList = ArrayList<RdProjectTemplateCategory>().apply {
    for (platform in platformsList) addAll(platform.items)
  }
  for (content in categoryList.map { it.content }) {
    addTemplates(content, HashMap(), result)
  }
  return result
}

private fun addTemplates(
  content: RdProjectTemplateContent,
  parameters: HashMap<String, String>,
  result: java.util.ArrayList<TemplateWithParameters>
): Boolean {
  // Recursively walks the parameter tree down to template leaves. It returns true only when a
  // template was added.
  when (content) {
    is RdProjectTemplate -> {
      return result.add(
        TemplateWithParameters(
          content,
          parameters
        )
      )
    }
    is RdProjectTemplateGroupParameter -> {
      for (option in content.options) {
        val copy = HashMap(parameters)
        // A group named "lang" with options "C#" and "F#" produces two branches. Each branch gets
        // its own copied map with "lang" set to one option.
        copy.put(content.name, option.option)
        addTemplates(option.item, copy, result)
      }
    }
  }

  when (content) {
    is RdProjectTemplateTextParameter -> {
      // Text parameters write into the incoming map rather than a copy. A null default becomes an
      // empty string.
      parameters.put(content.name, content.defaultValue ?: "")
      addTemplates(content.nextItem, parameters, result)
    }
    is RdProjectTemplateInvalidParameter -> addTemplates(content.nextItem, parameters, result)
  }
  return false
}

/**
 * Puts the project in a subfolder named projectName under the active solution directory.
 */
fun BaseTestWithSolutionBase.createFromTemplate(templateId: String, projectName: String, targetFramework: String?): Project? {
  return createSolutionFromTemplate(
    templateId = templateId,
    projectName = projectName,
    solutionDirectory = activeSolutionDirectory,
    false,
    targetFramework = targetFramework
  )
}
