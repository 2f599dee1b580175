/*
 * Provides shared helpers for IDE integration tests that drive a backend process over a protocol
 * connection. They cover gold-file and XML comparison of test output, and waiting loops that pump
 * IDE queues until backend flags turn true under a shared timeout. They also cover backend
 * settings changes, performance and memory checks, log-file scanning, and downloading, unzipping
 * and preparing test data and tool folders. Most waiting helpers repeat flushQueues until a
 * reactive flag or component reports ready, and throw TestsFailedException once their
 * TimeoutTracker expires. Settings helpers call waitBackend after each change so that later steps
 * see the updated backend state.
 */
package com.jetbrains.rider.test.framework

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.ide.IdeEventQueue
import com.intellij.ide.impl.ProjectUtil
import com.intellij.idea.IdeaTestApplication
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.Version
import com.intellij.psi.PsiDocumentManager
import com.intellij.testFramework.UsefulTestCase
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.document.getTextControlId
import com.jetbrains.rider.framework.impl.RpcTimeouts
import com.jetbrains.rider.framework.impl.startAndAdviseSuccess
import com.jetbrains.rider.inTests.TestHost
import com.jetbrains.rider.model.ExpectedMemoryUsage
import com.jetbrains.rider.model.ProfilingSession
import com.jetbrains.rider.model.ProfilingSessionStatus
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.model.SnapshotKind
import com.jetbrains.rider.model.fileSystemModel
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.projectView.ProjectModelViewTransactions
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.run.xamarin.android.XamarinSettingsHost
import com.jetbrains.rider.test.BaseTestWithShell
import com.jetbrains.rider.test.RiderTestsConsoleReporter
import com.jetbrains.rider.test.captureHostTraces
import com.jetbrains.rider.test.doDotMemSnapshot
import com.jetbrains.rider.test.enums.ToolsetVersion
import com.jetbrains.rider.test.flushSchedulerInTest
import com.jetbrains.rider.test.protocol.testProtocol
import com.jetbrains.rider.test.protocol.testProtocolHost
import com.jetbrains.rider.test.scriptingApi.getLookupItems
import com.jetbrains.rider.test.scriptingApi.hasActiveBackend
import com.jetbrains.rider.test.scriptingApi.measure
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.idea.toIOFile
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.flushScheduler
import com.jetbrains.rider.util.reactive.hasTrueValue
import com.jetbrains.rider.util.reactive.hasValue
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.PrintStream
import java.io.StringWriter
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.util.HashMap
import java.util.Properties
import java.util.Scanner
import java.util.stream.Collectors
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

import jetbrains.buildServer.messages.serviceMessages.ServiceMessage

import kotlin.math.abs
import kotlin.test.assertTrue
import kotlin.test.fail

import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils
import org.testng.Assert
import org.w3c.dom.Node
import org.xmlunit.builder.DiffBuilder
import org.xmlunit.diff.DefaultNodeMatcher
import org.xmlunit.diff.ElementSelectors

/**
 * When true and the run is not under the CI server, the gold helpers overwrite each gold file with
 * the fresh output instead of comparing against it.
 */
val etalonMode = false


/**
 * The extension argument must include its dot; for example foo.txt with ".gold" gives foo.gold in
 * the same folder.
 */
fun File.getFileWithExtension(extension: String): File {
  return File(parent, nameWithoutExtension + extension)
}

/**
 * Deletes any existing file of that name, creates parent folders and then an empty file. For
 * foo.xml with suffix ".tmp", the result is foo.tmp when replaceExtension is true and foo.xml.tmp
 * when it is false.
 */
private fun File.createSiblingFile(suffix: String, replaceExtension: Boolean = true): File {
  val file = if (replaceExtension) File(parent, nameWithoutExtension + suffix) else File(parent, name + suffix)
  file.delete()
  file.parentFile.mkdirs()
  file.createNewFile()
  return file
}

//it will generate file like foo_bar.txt for file in foo.txt if suffix = _bar
private fun getSuffixedFile(file: File, suffix: String): File {
  // An empty suffix returns the same File object, so the gold and tmp names derive from the test
  // file itself; a file with no extension gets no trailing dot, for example foo with _bar becomes
  // foo_bar.
  if (suffix.isEmpty()) return file
  return File(file.parent, file.nameWithoutExtension + suffix + (if (file.extension.isEmpty()) "" else "." + file.extension));
}

/**
 * Runs the action first and then synchronises, so any backend work the action triggered is
 * processed before the caller continues.
 */
fun waitBackend(project: Project?, action: () -> Unit) {
  action()
  waitBackend(project)
}

@JvmName("waitBackendOf") fun Project.waitBackend() = waitBackend(this)

/**
 * Uses the project's protocol host when a project is given and otherwise the application test
 * host. single() throws unless that host has exactly one TestHost component. The failed flag keeps
 * a Finish line from being logged after a Cancelled or Exception line, and both catch blocks
 * rethrow.
 */
fun waitBackend(project: Project? = null) {
  val logger = frameworkLogger
  val actionName = "waitBackend"
  // timing log lines end with zero-width characters
  logger.debug("<Start> \"$actionName\" \u200b\u200c\u200b")
  val startTime = System.currentTimeMillis()
  var failed = false
  try {
    try {
      val host: IProtocolHost = project?.protocolHost ?: application.testProtocolHost
      val testHost = host.components.filterIsInstance<TestHost>().single()

      // The sync impulse goes to the backend before the queues are flushed, so the flush can
      // process the backend's reply.
      testHost.sendSyncImpulse()

      flushQueues()
    } catch (e: ProcessCanceledException) {
      failed = true
      logger.debug("<Cancelled> \"$actionName\"  time=${System.currentTimeMillis() - startTime}ms\u200b\u200c\u200b")
      throw e
    } catch (e: Throwable) {
      failed = true
      logger.debug("<Exception> \"$actionName\"  time=${System.currentTimeMillis() - startTime}ms\u200b\u200c\u200b")
      throw e
    }
  } finally {
    if (!failed) {
      logger.debug("<Finish> \"$actionName\"  time=${System.currentTimeMillis() - startTime}ms\u200b\u200c\u200b")
    }
  }
}

/**
 * Protocol schedulers are flushed only while a backend is active; the IDE event queue is flushed
 * on every call. The waiting loops in this file call this once per iteration to make progress.
 */
fun flushQueues() {
  if (hasActiveBackend()) {
    // The cast assumes the test protocol scheduler is an RdDispatcher; its foreground scheduler is
    // flushed before its background scheduler.
    val dispatcher = application.testProtocol.scheduler as RdDispatcher
    flushSchedulerInTest(dispatcher)
    flushScheduler(dispatcher.backgroundScheduler)
  }

  IdeEventQueue.getInstance().flushQueue()
}

/**
 * For foo.txt this gives foo.gold beside it.
 */
private fun getGoldFile(file: File) = file.getFileWithExtension(".gold")

/**
 * With replaceExtension false the .tmp is appended to the full name, which compareXml uses so
 * foo.gold becomes foo.gold.tmp.
 */
private fun File.createTmpFile(replaceExtension: Boolean = true) = this.createSiblingFile(".tmp", replaceExtension)


/**
 * Inline so the action can use non-local returns. The finally block restores the previous value,
 * or clears the property if it had none, even when the action throws.
 */
inline fun executeWithSystemProperty(name: String, value: String, action: () -> Unit) {
  val old = System.getProperty(name)
  System.setProperty(name, value)
  try {
    action()
  } finally {
    if (old != null) System.setProperty(name, old)
    else System.clearProperty(name)
  }
}

// Compares the elements named [node] of both files, matching their children by name and the [attr] attribute
fun compareXml(caption: String, testFile: File, goldFile: File, node: String, attr: String) {
  // The transformer factory property is switched for the duration of the comparison and restored
  // or cleared in the finally block, like executeWithSystemProperty does.
  val factoryName = "javax.xml.transform.TransformerFactory"
  val factoryValue = "org.apache.xalan.processor.TransformerFactoryImpl"
  val old = System.getProperty(factoryName)
  System.setProperty(factoryName, factoryValue)
  try {

    frameworkLogger.info("$caption start comparing xml... \"" + goldFile.absolutePath + "\" \"" + testFile.absolutePath + '"')
    // The test output is copied next to the gold file. That copy is what gets parsed, what
    // writeUpdateGoldScript receives on failure, and what is deleted only after a successful
    // comparison.
    val tmpFile = goldFile.createTmpFile(false)
    testFile.copyTo(tmpFile, true)

    // Kotlin assert evaluates its message lambda, which also calls writeCopyToGoldScript, only
    // when the gold file is missing and JVM assertions are enabled.
    if (!etalonMode || UsefulTestCase.IS_UNDER_TEAMCITY) {
      assert(goldFile.exists()) {
        writeCopyToGoldScript(goldFile, tmpFile)
        "Gold file: ${goldFile.absolutePath} is not found\nTemp file: ${tmpFile.absolutePath}"
      }
    } else {
      overwriteFileContent(goldFile, tmpFile.readText())
    }

    val factory = DocumentBuilderFactory.newInstance()
    // These features turn off external general entities, external parameter entities and external
    // DTD loading for both parsed documents.
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    val builder = factory.newDocumentBuilder()

    val goldXml = builder.parse(goldFile)
    val actualXml = builder.parse(tmpFile)

    val goldRoot = goldXml.documentElement
    val goldNodes = findNodesByName(goldRoot, node)

    val actualRoot = actualXml.documentElement
    val actualNodes = findNodesByName(actualRoot, node)

    val sb = StringBuilder()

    // Matching nodes are paired in document order. Inside each pair, children are matched by
    // element name plus the attr attribute, whitespace is ignored, and only differences that are
    // not similar are reported. Removed content is prefixed with "- " and added content with "+ ".
    while (goldNodes.hasNext() && actualNodes.hasNext()) {
      val nodeControl = goldNodes.next()
      val nodeTest = actualNodes.next()
      val myDiff = DiffBuilder.compare(nodeControl).withTest(nodeTest).withNodeMatcher(DefaultNodeMatcher(ElementSelectors.byNameAndAttributes(attr))).ignoreWhitespace().checkForSimilar().build()
      for (diff in myDiff.differences) {
        if (diff.comparison.controlDetails.target != null)
          sb.append("- " + nodeToString(diff.comparison.controlDetails.target))
        if (diff.comparison.testDetails.target != null)
          sb.append("+ " + nodeToString(diff.comparison.testDetails.target))
      }
    }

    // Any unpaired gold nodes are reported as removed and any unpaired output nodes as added, so a
    // different count of matching elements also fails the comparison.
    while (goldNodes.hasNext()) {
      val nodeControl = goldNodes.next()
      sb.append("- " + nodeToString(nodeControl) + "\n")
    }

    while (actualNodes.hasNext()) {
      val nodeTest = actualNodes.next()
      sb.append("+ " + nodeToString(nodeTest) + "\n")
    }

    // Any recorded difference logs the two paths, calls writeUpdateGoldScript and fails the test.
    // The tmp copy is left on disk in that case.
    if (sb.isNotEmpty()) {
      frameworkLogger.info("Comparison failed. Goldfile: " + goldFile.absolutePath +
        ". Testfile: " + testFile.absolutePath)
      writeUpdateGoldScript(goldFile, tmpFile)

      fail("Comparison failed. \"" + goldFile.absolutePath + "\" \"" + testFile.absolutePath + "\"\n" + sb)
    }

    frameworkLogger.info("files are identical")
    tmpFile.delete()
  } finally {
    if (old != null) System.setProperty(factoryName, old)
    else System.clearProperty(factoryName)
  }
}

/**
 * Returns the matches as an iterator so compareXml can walk the gold and output lists in step.
 */
private fun findNodesByName(node: Node, nodeName: String): Iterator<Node> {
  return collectNodesByName(node, nodeName, mutableListOf()).iterator()
}

/**
 * Depth-first search in document order. Once a node matches, its subtree is not searched, so
 * nested elements with the same name are never collected separately.
 */
private fun collectNodesByName(node: Node, nodeName: String, list: MutableList<Node>): List<Node> {
  if (node.nodeName == nodeName) {
    list.add(node)
    return list
  }

  val value = node.childNodes

  for (i in 0 until value.length) {
    collectNodesByName(value.item(i), nodeName, list)
  }

  return list
}

/**
 * Serialises the node without an XML declaration and with indentation. On a TransformerException
 * it prints a notice and returns whatever was written so far, possibly an empty string.
 */
fun nodeToString(node: Node): String {
  val sw = StringWriter()
  try {
    val transformer = TransformerFactory.newInstance().newTransformer()
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
    transformer.setOutputProperty(OutputKeys.INDENT, "yes")
    transformer.transform(DOMSource(node), StreamResult(sw))
  } catch (te: TransformerException) {
    println("nodeToString Transformer Exception")
  }
  return sw.toString()
}

/**
 * Overloads for a path string, a File receiver and a File argument all end in the File version.
 */
fun executeWithGold(testFile: String, goldFileSuffix: String = "", action: (PrintStream) -> Unit) {
  executeWithGold(File(testFile), goldFileSuffix, action)
}

@JvmName("executeWithGoldOf") fun File.executeWithGold(goldFileSuffix: String = "", action: (PrintStream) -> Unit) = executeWithGold(this, goldFileSuffix, action)

/**
 * The action writes UTF-8 text into foo.tmp for test file foo.txt, and that text is compared with
 * foo.gold; a goldFileSuffix of _win would use foo_win.tmp and foo_win.gold instead. The tmp file
 * is deleted only when the comparison passes, because a failure throws out of use first.
 */
fun executeWithGold(testFile: File, goldFileSuffix: String = "", action: (PrintStream) -> Unit) {
  val file = getSuffixedFile(testFile, goldFileSuffix)
  val tmpFile = file.createTmpFile()
  // The stream is flushed before comparing, so everything the action printed is on disk when
  // maskAndCompare reads the tmp file.
  PrintStream(tmpFile.path, "UTF-8").use {
    action(it)
    it.flush()

    val goldFile = getGoldFile(file)
    if (!etalonMode || UsefulTestCase.IS_UNDER_TEAMCITY) {
      assert(goldFile.exists()) {
        writeCopyToGoldScript(goldFile, tmpFile)
        "Gold file: ${goldFile.absolutePath} is not found\nTemp file: ${tmpFile.absolutePath}"
      }
      maskAndCompare(goldFile, tmpFile);
    } else {
      overwriteFileContent(goldFile, tmpFile.readText())
    }
  }
  tmpFile.delete()
}

/**
 * Creates the file when missing, then replaces its whole content.
 */
private fun overwriteFileContent(file: File, text: String) {
  if (!file.exists()) {
    assert(file.createNewFile())
  }
  file.writeText(text)
}

/**
 * Created lazily on first use; the JvmName function exposes the same instance to Java callers.
 */
val frameworkLogger: Logger by lazy { Logger.getInstance("com.jetbrains.rider.test.framework") }
@JvmName("frameworkLoggerFunction") fun getFrameworkLogger(): Logger = frameworkLogger

fun maskAndCompare(goldFile: File, tmpFile: File) {
  val goldText = maskVolatileValues(goldFile.readText())
  val tmpFileText = maskVolatileValues(tmpFile.readText())

  frameworkLogger.info("start comparing... \"" + goldFile.absolutePath + "\" \"" + tmpFile.absolutePath + '"')
  try {
    Assert.assertEquals(tmpFileText, goldText, tmpFile.path)
  } catch (e: AssertionError) {
    writeUpdateGoldScript(goldFile, tmpFile)
    throw e
  }
  frameworkLogger.info("files are identical")
}

/**
 * Base location for test-data archives; helpers below append an archive name to it.
 */
const val riderTestDataRepositoryUrl = "http://repo.example/dotnet-rider-test-data"

/**
 * Written as a solution's .DotSettings.user file by disableSweaWithDotSettingsUser; the entry sets
 * the analysis-enabled key to VISIBLE_FILES.
 */
const val disableSweaDotSettingsContents = """<wpf:ResourceDictionary xml:space="preserve" xmlns:x="http://schemas.microsoft.com/winfx/2006/xaml" xmlns:s="clr-namespace:System;assembly=mscorlib" xmlns:ss="urn:shemas-jetbrains-com:settings-storage-xaml" xmlns:wpf="http://schemas.microsoft.com/winfx/2006/xaml/presentation">
            <s:String x:Key="/Default/CodeInspection/Highlighting/AnalysisEnabled/@EntryValue">VISIBLE_FILES</s:String>
            </wpf:ResourceDictionary>"""

private fun maskVolatileValues(text: String): String {
  val lineSeparatorFixed = text.replace("\r\n", "\n")
  val copyrightMasked = lineSeparatorFixed.replace(Regex("""AssemblyCopyright.*]"""), "COPYRIGHT]")
  val projectGuidReplaced = copyrightMasked.replace(Regex("""<ProjectGuid>.*([0-9A-Za-z-]{36}).*</ProjectGuid>"""), "<ProjectGuid>GUID</ProjectGuid>")
  val projectTypeGuidsReplaced = projectGuidReplaced.replace(Regex("""<ProjectTypeGuids>.*([0-9A-Za-z-]{36}).*</ProjectTypeGuids>"""), "<ProjectTypeGuids>GUID</ProjectTypeGuids>")

  // Captures the text between the opening parenthesis and .nuget on a ProjectFileImpl path line.
  // For example, with "(C:/Users/u/.nuget/x)" the capture is C:/Users/u/, and every occurrence of
  // that prefix is removed from the text.
  val intermediateOutputMatchResult = Regex(""".*ProjectFileImpl\(Path : .*\((.*)\.nuget.*\).*""").find(projectTypeGuidsReplaced)
  val intermediateOutputToReplace = intermediateOutputMatchResult?.groups?.get(1)?.value ?: ""

  return projectTypeGuidsReplaced.replace(intermediateOutputToReplace, "")
}

@JvmName("dumpOpenedDocumentTo") fun PrintStream.dumpOpenedDocument(project: Project, dumpCaretAndSelection: Boolean = true) = dumpOpenedDocument(this, project, dumpCaretAndSelection)

/**
 * Does nothing when no text editor is selected.
 */
fun dumpOpenedDocument(it: PrintStream, project: Project, dumpCaretAndSelection: Boolean = true) {
  val fileEditorManager = FileEditorManager.getInstance(project)
  val editor = fileEditorManager.selectedTextEditor ?: return

  dumpDocument(it, editor, dumpCaretAndSelection)
}

/**
 * Selection bounds are ordered so that selStart is never greater than selEnd. Without a selection,
 * each caret offset gets a <caret> marker in ascending order, so "abc" with a caret at 1 prints
 * "a<caret>bc". With a selection, only <selstart> and <selend> are written and carets are not
 * marked.
 */
fun dumpDocument(it: PrintStream, e: Editor, dumpCaretAndSelection: Boolean) {
  val selectionModel = e.selectionModel
  val selStart = if (selectionModel.selectionStart <= selectionModel.selectionEnd) selectionModel.selectionStart else selectionModel.selectionEnd
  val selEnd = if (selectionModel.selectionEnd >= selectionModel.selectionStart) selectionModel.selectionEnd else selectionModel.selectionStart
  val text = e.document.text;


  if (dumpCaretAndSelection) {
    if (selStart == selEnd) {
      var currentIdx = 0;

      for (caret in e.caretModel.allCarets.sortedBy { it.offset }) {
        it.print(text.substring(currentIdx, caret.offset))
        it.print("<caret>")
        currentIdx = caret.offset
      }

      it.print(text.substring(currentIdx))
    } else {
      it.print(text.substring(0, selStart))
      it.print("<selstart>")
      it.print(text.substring(selStart, selEnd))
      it.print("<selend>")
      it.print(text.substring(selEnd))
    }
  } else {
    it.print(text)
  }
}

@JvmName("dumpAllDocumentsTo") fun PrintStream.dumpAllDocuments(project: Project, dumpCaretAndSelection: Boolean = true) = dumpAllDocuments(this, project, dumpCaretAndSelection)

/**
 * Editors are sorted by the file path of their text control, falling back to the document's file
 * path. Editors with no path sort first because sortedBy puts null keys first. Each block is
 * headed "Editor #n" counting from 1, with a blank line between blocks.
 */
fun dumpAllDocuments(it: PrintStream, project: Project, dumpCaretAndSelection: Boolean = true) {
  val fileEditorManager = FileEditorManager.getInstance(project)
  val fileDocumentManager = FileDocumentManager.getInstance()

  // Non-text editors yield null from both lookups.
  fun selector(it: FileEditor): String? {
    val documentId = (it as? TextEditor)?.editor?.let { getTextControlId(it)?.documentId?.filePath }

    if (documentId != null)
      return documentId

    return it?.let { (it as? TextEditor)?.editor?.document?.let {
      fileDocumentManager.getFile(it)?.path
    } }
  }

  val editors = fileEditorManager.allEditors.sortedBy { selector(it) }

  var i = 1
  for (fileEditor in editors) {
    if (i > 1) it.print('\n')

    it.println("Editor #" + i)

    // A non-text editor still uses up a number and prints a placeholder line, so numbering matches
    // the sorted editor list.
    val editor = (fileEditor as? TextEditor)?.editor
    if (editor == null) {
      it.print("no Editor associated with this FileEditor")
      i++
      continue
    }
    dumpDocument(it, editor, dumpCaretAndSelection)
    i++
  }
}


/**
 * Requires a selected text editor that is an EditorImpl; otherwise the cast throws. Prints one
 * lookup item per line.
 */
fun dumpLookUpItems(it: PrintStream, project: Project) {
  val fileEditorManager = FileEditorManager.getInstance(project)
  val editor = fileEditorManager.selectedTextEditor as EditorImpl
  val lookUpItems = getLookupItems(editor)
  for (lookUpItem in lookUpItems) {
    it.println(lookUpItem)
  }
}

/**
 * Mac is checked before Linux and Windows. Any other OS throws, so tests using per-OS gold
 * suffixes cannot silently fall back to a shared file.
 */
fun systemSuffix(win: String = "_win", linux: String = "_linux", mac: String = "_mac"): String {
  return when {
    SystemInfo.isMac -> mac
    SystemInfo.isLinux -> linux
    SystemInfo.isWindows -> win
    else -> throw AssertionError("Unsupported system")
  }
}

/**
 * Handles each open project in turn. The shell model is taken while the project is still open.
 * After closeAndDispose succeeds, the data provider is cleared, the backend solution must close
 * within the timeout, static caches are cleared with a synchronous call, and settings are
 * optionally reset.
 */
fun closeProjectsWaitForBackendWillBeClosed(timeoutInSeconds: Int, resetAllSettings: Boolean) {
  for (project in ProjectManager.getInstance().openProjects) {
    val defaultLifetime = Lifetime.create(Lifetime.Eternal)
    try {
      val lt = defaultLifetime.lifetime
      val shellModel = project.protocolHost.components.filterIsInstance<ShellHost>().single().model


      if (!ProjectUtil.closeAndDispose(project)) {
        throw TestsFailedException("Can't close current project")
      }

      IdeaTestApplication.getInstance().setDataProvider(null)
      waitForSolutionClosed(timeoutInSeconds)
      shellModel.clearStaticCaches.sync(Unit, RpcTimeouts.longRunning)

      if (resetAllSettings)
        resetAllReSharperSettings()
    } finally {
      // The lifetime created for the iteration is terminated even when closing or waiting throws.
      defaultLifetime.terminate()
    }
  }
}

/**
 * Requests total memory with a fixed expected range and converts bytes to whole megabytes, so
 * 536870912 bytes logs 512 Mb.
 */
fun logMemoryUsage(shellModel: RdShellModel, origin: String, name: String) {
  val memoryRange = ExpectedMemoryUsage(0, 10_000_000)
  val actualMemoryUsage = (shellModel.getTotalMemory.sync(memoryRange, RpcTimeouts.longRunning) / 1024 / 1024).toInt()
  frameworkLogger.info("$origin. actualMemoryUsageMb: $actualMemoryUsage Mb, with $name")
}

@JvmName("assertMemoryUsageOf") fun RdShellModel.assertMemoryUsage(origin: String, expectedBackendMemoryUsageMb: Int?, name: String) = assertMemoryUsage(this, origin, expectedBackendMemoryUsageMb, name)

/**
 * Passing null skips the check. With k = 1 the range passed to the backend is 0 to twice the
 * expectation, for example 0 to 1000 for 500 Mb. The same k drives the final check, which throws
 * when the distance from 500 reaches 500, that is at 1000 Mb or more or at 0 Mb or less.
 */
fun assertMemoryUsage(shellModel: RdShellModel, origin: String, expectedBackendMemoryUsageMb: Int?, name: String) {
  if (expectedBackendMemoryUsageMb != null) {
    val k = 1
    val expectedMemoryUsageLowerBound = expectedBackendMemoryUsageMb - k * expectedBackendMemoryUsageMb
    val expectedMemoryUsageUpperBound = expectedBackendMemoryUsageMb + k * expectedBackendMemoryUsageMb
    val memoryRange = ExpectedMemoryUsage(expectedMemoryUsageLowerBound, expectedMemoryUsageUpperBound)

    var actualMemory = 0.toLong();
    try {
      frameworkLogger.info("getTotalMemory.startAndAdviseSuccess ...")
      var advised = false;
      // The request is asynchronous: the callback records the byte count and sets advised, and
      // pumpMessages waits up to the long-running error timeout for it. Any exception here takes a
      // memory snapshot into the log folder's BackendDump before being rethrown.
      shellModel.getTotalMemory.startAndAdviseSuccess(memoryRange) {
        advised = true
        actualMemory = it!!
      }
      assert(pumpMessages(RpcTimeouts.longRunning.errorAwaitTime) { advised })
    } catch (e: Exception) {
      doDotMemSnapshot(File(PathManager.getLogPath()).resolve("BackendDump"), shellModel);
      throw e
    }
    val actualMemoryUsageMb = (actualMemory / 1024 / 1024).toInt()
    frameworkLogger.info("$origin. actualMemoryUsageMb: $actualMemoryUsageMb Mb, expectedBackendMemoryUsageMb: $expectedMemoryUsageLowerBound - $expectedMemoryUsageUpperBound Mb with $name")

    if (Math.abs(expectedBackendMemoryUsageMb - actualMemoryUsageMb) >= k * expectedBackendMemoryUsageMb) {
      // A failed check also saves a snapshot into BackendDump before the exception, so the backend
      // state at the moment of failure can be inspected.
      doDotMemSnapshot(File(PathManager.getLogPath()).resolve("BackendDump"), shellModel);
      throw Exception("$origin. actualMemoryUsageMb: $actualMemoryUsageMb Mb, expectedBackendMemoryUsageMb:" +
        "$expectedBackendMemoryUsageMb Mb with $name")
    }
  }
}

/**
 * Loops while the backend reports a solution, flushing queues each time. On timeout, host traces
 * are captured before throwing.
 */
private fun waitForSolutionClosed(timeoutInSeconds: Int) {
  val testHost = application.testProtocolHost.components.filterIsInstance<SolutionHost>().single()
  val hasBackedSolution = testHost.model.hasBackedSolution
  val timeout = TimeoutTracker.fromSeconds(timeoutInSeconds)

  while (hasBackedSolution.hasTrueValue) {
    if (timeout.isExpired()) {
      captureHostTraces()
      throw TestsFailedException("Can't close backend solution", timeout)
    }
    flushQueues()
  }
}

/**
 * The solution-loaded and NuGet-loaded flags share the backend timeout, and the exception names
 * the first flag still false. The project model wait that follows uses its own timeout, which is
 * 60 seconds by default.
 */
fun waitForBackendWillBeLoaded(project: Project, backendTimeoutInSeconds: Int, projectModelTimeoutInSeconds: Int = 60) {
  frameworkLogger.info("waitForBackendWillBeLoaded: started")
  val timeout = TimeoutTracker.fromSeconds(backendTimeoutInSeconds)
  val isSolutionLoaded = project.solution.isLoaded
  val nugetRestored = project.solution.nuGetHost.isLoaded

  while (!isSolutionLoaded.hasTrueValue || !nugetRestored.hasTrueValue) {
    if (timeout.isExpired()) {
      val reason = when {
        !isSolutionLoaded.hasTrueValue -> "solution.isLoaded"
        !nugetRestored.hasTrueValue -> "nuGetHost.isLoaded"
        else -> "unknown reason"
      }
      throw TestsFailedException("Can't open backend solution because of $reason", timeout)
    }
    flushQueues()
  }

  waitForProjectModelReady(project, projectModelTimeoutInSeconds)
  frameworkLogger.info("waitForBackendWillBeLoaded: completed")
}

/**
 * Waits for ShellHost and then TestHost in that order, both under the same timeout, so time spent
 * on the first reduces what is left for the second.
 */
fun waitForBackendShellWillBeLoaded(timeoutInSeconds: Int) {
  frameworkLogger.info("waitForBackendShellWillBeLoaded: started")
  val timeout = TimeoutTracker.fromSeconds(timeoutInSeconds)
  val shellHost = application.testProtocolHost.components.filterIsInstance<ShellHost>().single()
  val testHost = application.testProtocolHost.components.filterIsInstance<TestHost>().single()

  fun waitFor(component: String) {
    if (timeout.isExpired()) {
      throw TestsFailedException("Can't start backend shell, reason: $component", timeout)
    }
    flushQueues()
  }

  while (!shellHost.isReady.value) {
    waitFor("ShellHost")
  }
  while (!(testHost.isReady())) {
    waitFor("TestHost")
  }
  frameworkLogger.info("waitForBackendShellWillBeLoaded: completed")
}

/**
 * Blocking variant: delegates to the lifecycle host's waitFullStartup. It errors out when the
 * project has no SolutionLifecycleHost component.
 */
fun waitForFullStartup(project: Project, commitDocs: Boolean = true, timeoutInSeconds: Int = 60) {
  val lifecycleHost = project.getComponent(SolutionLifecycleHost::class.java)
    ?: error("Component ${SolutionLifecycleHost::class.java} not found in container $project")
  lifecycleHost.waitFullStartup(timeoutInSeconds, commitDocs);
}

/**
 * Non-blocking variant: whenDone runs for each true value that isBackendLoaded reports while the
 * project lifetime lasts, and the call itself returns immediately.
 */
fun waitForFullStartup(project: Project, whenDone: () -> Unit) {
  val lifecycleHost = project.getComponent(SolutionLifecycleHost::class.java)
    ?: error("Component ${SolutionLifecycleHost::class.java} not found in container $project")
  lifecycleHost.isBackendLoaded().advise(project.createLifetime()) {
    if (it) whenDone()
  }
}

/**
 * Three stages run in order under one timeout: the project-model-ready flag, the file-system
 * tracker flag, then ProjectModelViewTransactions readiness. A waitBackend call sits between the
 * first and second stage. The first and last stages commit all documents on every pass, so pending
 * edits reach the backend while waiting. The final log line reports total elapsed time.
 */
fun waitForProjectModelReady(project: Project, timeoutInSeconds: Int = 60) {
  frameworkLogger.info("Wait for Project model...")
  val timeout = TimeoutTracker.fromSeconds(timeoutInSeconds)
  val isProjectModelReady = project.solution.solutionLifecycle.isProjectModelReady

  while (!isProjectModelReady.hasTrueValue) {
    if (timeout.isExpired()) {
      throw TestsFailedException("Project model wasn't ready in time", timeout)
    }

    PsiDocumentManager.getInstance(project).commitAllDocuments()
    flushQueues()
  }
  // explicit sync with the backend's TestHost
  waitBackend(project);

  val fileSystemTrackerReady = project.solution.fileSystemModel.fileSystemTrackerReady
  while (!fileSystemTrackerReady.hasTrueValue) {
    if (timeout.isExpired()) {
      throw TestsFailedException("FileSystemTracker wasn't ready in time", timeout)
    }
    flushQueues()
  }

  val component = project.getComponent(ProjectModelViewTransactions::class.java)
    ?: error("Component ${ProjectModelViewTransactions::class.java} not found in container $project")
  while (!component.isReady()) {
    if (timeout.isExpired()) {
      // The timeout message includes the component's dump to show what is still pending.
      throw TestsFailedException("Project model transactions wasn't ready in time: ${component.dump()}", timeout)
    }
    PsiDocumentManager.getInstance(project).commitAllDocuments()
    flushQueues()
  }

  frameworkLogger.info("Project model ready in ${timeout.delta} ms")
}

/**
 * Saves all documents and settings, then pumps messages for 1 ms so events raised by saving are
 * processed.
 */
fun persistAllFilesOnDisk(project: Project, stripTrailingSpaces: Boolean = false) {
  application.saveAll()
  pumpMessages(1)
}

/**
 * Does nothing on Windows. Elsewhere it marks files executable for all users, since the second
 * argument false means not owner-only. The files are the CLI itself, the Roslyn compiler scripts
 * in the single SDK folder, and any dotnet, corehost and corerun binaries under each shared
 * Microsoft.NETCore.App version.
 */
fun fixExecutableBits(cliPath: File) {
  if (SystemInfo.isWindows) return

  frameworkLogger.info("fixExecutableBits: Set executable ${cliPath.canonicalPath}")
  cliPath.setExecutable(true, false)

  // single() throws unless exactly one sdk entry remains after excluding NuGetFallbackFolder and
  // names starting with a dot.
  val sdk = File(cliPath.parent, "sdk").list().single { it != "NuGetFallbackFolder" && !it.startsWith(".") }
  var f = Paths.get(cliPath.parent, "sdk", sdk, "Roslyn", "RunCsc.sh").toFile()
  frameworkLogger.info("fixExecutableBits: Set executable ${f.canonicalPath}")
  f.setExecutable(true, false)
  f = Paths.get(cliPath.parent, "sdk", sdk, "Roslyn", "RunVbc.sh").toFile()
  frameworkLogger.info("fixExecutableBits: Set executable ${f.canonicalPath}")
  f.setExecutable(true, false)

  val netcore = Paths.get(cliPath.parent, "shared", "Microsoft.NETCore.App").toFile()
  for (version in netcore.list()) {
    f = Paths.get(netcore.canonicalPath, version, "dotnet").toFile()
    if (f.exists()) {
      frameworkLogger.info("fixExecutableBits: Set executable ${f.canonicalPath}")
      f.setExecutable(true, false)
    }

    f = Paths.get(netcore.canonicalPath, version, "corehost").toFile()
    if (f.exists()) {
      frameworkLogger.info("fixExecutableBits: Set executable ${f.canonicalPath}")
      f.setExecutable(true, false)
    }

    f = Paths.get(netcore.canonicalPath, version, "corerun").toFile()
    if (f.exists()) {
      frameworkLogger.info("fixExecutableBits: Set executable ${f.canonicalPath}")
      f.setExecutable(true, false)
    }
  }
}

/**
 * Only Linux is checked; there the lsb-release version must be one of the two listed releases, so
 * getDotNetCorePathFromTestData can build the Linux path from it.
 */
fun checkOsRequirement() {
  if (SystemInfo.isLinux) {

    if (getUbuntuVersion() != "14.04" && getUbuntuVersion() != "16.04")
      throw TestsFailedException(".Net Core Cli for tests is for Ubuntu 14.04 or 16.04. Please download and update it manually")
  }
}
/**
 * Order matters here. The OS check comes first, then the archive name is built from the version
 * prefix and NuGet.config is patched before the archive is downloaded. The executable path is
 * picked per OS, with Linux adding the release folder, and execute bits are fixed last. For
 * example, version 2.0.0-preview maps to Cli.2.0.0.20171121.zip.
 */
fun getDotNetCorePathFromTestData(dotNetCliVersion: String): File {
  checkOsRequirement()


  var testDataName = "Cli."
  if (dotNetCliVersion.startsWith("1.0.4")) {
    testDataName += "1.0.4.20171121"
  }
  if (dotNetCliVersion.startsWith("1.1.6")) {
    testDataName += "1.1.6.20180222"
  }
  if (dotNetCliVersion.startsWith("2.0.0")) {
    testDataName += "2.0.0.20171121"
  }

  patchNuGetConfig(dotNetCliVersion)

  val coreCliFolderPath = downloadAndExtractArchiveArtifactIntoPersistentCache("$riderTestDataRepositoryUrl/$testDataName" + ".zip")
  val cliPath = when {
    SystemInfo.isWindows -> Paths.get(coreCliFolderPath.canonicalPath, "Windows", "dotnet.exe").toFile()
    SystemInfo.isMac -> Paths.get(coreCliFolderPath.canonicalPath, "MacOS", "dotnet").toFile()
    SystemInfo.isLinux -> Paths.get(coreCliFolderPath.canonicalPath, "Linux", getUbuntuVersion(), "dotnet").toFile()
    else -> throw Exception("Unknown OS")
  }
  fixExecutableBits(cliPath)
  return cliPath
}

/**
 * Replaces every non-greedy config block in the shared NuGet.config. For 1.0.4 it points
 * globalPackagesFolder at the prepared fallback folder, with backslashes turned into forward
 * slashes; for every other version it empties the block.
 */
fun patchNuGetConfig(dotNetCliVersion: String) {
  if (dotNetCliVersion.startsWith("1.0.4")) {
    val fallback = getNuGetFallbackFolderPathFromTestData().replace("\\", "/")
    val text = File(BaseTestWithShell.jetTestRider, "NuGet.config").readText(Charsets.UTF_8)
    val replace = text.replace(Regex("<config>[\\s\\S]*?</config>"), "<config> <add key=\"globalPackagesFolder\" value=\"$fallback\"/> </config>")
    File(BaseTestWithShell.jetTestRider, "NuGet.config").writeText(replace, Charsets.UTF_8)
  } else {
    val text = File(BaseTestWithShell.jetTestRider, "NuGet.config").readText(Charsets.UTF_8)
    val replace = text.replace(Regex("<config>[\\s\\S]*?</config>"), "<config></config>")
    File(BaseTestWithShell.jetTestRider, "NuGet.config").writeText(replace, Charsets.UTF_8)
  }
}

/**
 * Lists regular files under the folder, largest first, one "path: size bytes" line each.
 */
fun dumpFolderContent(folderPath: Path): String =
  Files.walk(folderPath)
    .filter { Files.isRegularFile(it) }
    .map { it to it.toFile().length() }
    .collect(Collectors.toList())
    .sortedByDescending { it.second }
    .joinToString(separator = "\n", transform = { "${it.first}: ${it.second} bytes" })

/**
 * One "pid commandLine" line per process, in ascending pid order.
 */
fun dumpActiveProcessList(): String =
  OSProcessUtil.getProcessList()
    .sortedBy { it.pid }
    .joinToString(separator = "\n", transform = { "${it.pid} ${it.commandLine}" })

/**
 * Combines the folder listing and process list; getNuGetFallbackFolderPathFromTestData logs it
 * when a folder cannot be deleted.
 */
fun dumpLockedFolderState(folder: File): String =
  buildString {
    append("Folder content:\n")
    append(dumpFolderContent(folder.toPath()))
    append("\nActive process list:\n")
    append(dumpActiveProcessList())
  }

val nuGetFallbackFolderPathFromTestData: String @JvmName("nuGetFallbackFolderPath") get() = getNuGetFallbackFolderPathFromTestData()

/**
 * The archive is always fetched into the persistent cache. The copy in the user's .nuget/fallback
 * is reused only when hasValidStamp accepts it for the cached folder's name; otherwise it is
 * deleted and copied again with overwrite. Deletion that leaves the folder behind is logged with
 * the folder and process dump, and copying is still attempted. The returned path is canonical.
 */
fun getNuGetFallbackFolderPathFromTestData(): String {
  val fallbackFolder = downloadAndExtractArchiveArtifactIntoPersistentCache("$riderTestDataRepositoryUrl/NuGetFb.20180219.zip")
  val systemFallbackFolder = File(System.getProperty("user.home")).combine(".nuget", "fallback")

  if (systemFallbackFolder.exists()) {
    if (hasValidStamp(systemFallbackFolder, fallbackFolder.name)) {
      frameworkLogger.info("getNuGetFallbackFolderPathFromTestData: NuGet Fallback folder already prepared in folder: $systemFallbackFolder")
      return systemFallbackFolder.canonicalPath
    }

    frameworkLogger.info("getNuGetFallbackFolderPathFromTestData: Cleanup existing systemFallbackFolder: ${systemFallbackFolder.canonicalPath}")
    systemFallbackFolder.deleteRecursively()
    frameworkLogger.info("getNuGetFallbackFolderPathFromTestData: Cleanup finished")

    if (systemFallbackFolder.exists()) {
      frameworkLogger.error("Fallback folder: ${systemFallbackFolder.canonicalPath} exists after deletion. Dump folder state:\n" + dumpLockedFolderState(systemFallbackFolder))
    }
  }

  frameworkLogger.info("getNuGetFallbackFolderPathFromTestData: Start prepare NuGet Fallback folder into: $systemFallbackFolder")
  fallbackFolder.copyRecursively(systemFallbackFolder, true)
  assert(hasValidStamp(systemFallbackFolder, fallbackFolder.name)) { "Stamp file invalid" }
  frameworkLogger.info("getNuGetFallbackFolderPathFromTestData: Finish prepare NuGet Fallback folder")
  return systemFallbackFolder.canonicalPath
}

fun setUpDotNetCoreCliPath(dotNetCliExePath: String) {
  setReSharperSetting("Environment/Hierarchy/Build/BuildTool/DotNetCliExePath", dotNetCliExePath)
}

fun setUpWriteBuildLogsToFolder(testLogFolder: File) {
  setReSharperSetting("Environment/Hierarchy/Build/SolutionBuilderNext/EnableLogging", "True")
  setReSharperSetting("Environment/Hierarchy/Build/SolutionBuilderNext/FileLoggerFolder", testLogFolder.absolutePath)
  setReSharperSetting("Environment/Hierarchy/Build/SolutionBuilderNext/LogToFile", "True")
  setReSharperSetting("Environment/Hierarchy/Build/SolutionBuilderNext/UserFileLoggerFolder", testLogFolder.absolutePath)
}

fun setUpToolsetVersion(toolsetVersion: ToolsetVersion, path: String = "") {
  setReSharperSetting("Environment/Hierarchy/Build/BuildTool/MsbuildVersion", toolsetVersion.value)
  setReSharperSetting("Environment/Hierarchy/Build/BuildTool/CustomBuildToolPath", path)
}

fun setUpCustomToolset(customToolsetPath: String) {
  setReSharperSetting("Environment/Hierarchy/Build/BuildTool/CustomBuildToolPath", customToolsetPath)
  setReSharperSetting("Environment/Hierarchy/Build/BuildTool/MsbuildVersion", "custom")
}

/**
 * single() throws unless the application test host has exactly one TestHost. waitBackend runs
 * after the change, so callers see it applied.
 */
fun setReSharperSetting(key: String, value: String, project: Project? = null) {
  application.testProtocolHost
    .components
    .filterIsInstance<TestHost>()
    .single()
    .setSetting(key, value)
  waitBackend(project)
}

/**
 * Resets through the same single TestHost and then synchronises, like setReSharperSetting.
 */
fun resetAllReSharperSettings(project: Project? = null) {
  application.testProtocolHost
    .components
    .filterIsInstance<TestHost>()
    .single()
    .resetAllSettings()
  waitBackend(project)
}


fun setUpCustomMonoPath(path: String) {
  setReSharperSetting("Environment/Hierarchy/Build/BuildTool/MonoExePath", path)
}

/**
 * Sets the path on the application-level component; a missing component raises an error naming the
 * container.
 */
fun setUpCustomAndroidSdk(path: String) {
  application.getComponent(XamarinSettingsHost::class.java)
    ?.let { it.model.androidSdkPath.set(path) }
    ?: error("Component ${XamarinSettingsHost::class.java} not found in container $application")
}

@JvmName("combineFiles") fun combine(file: File, vararg name: String): File = file.combine(*name)
infix fun File.combine(name: String): File = File(this, name)

/**
 * Chains the names as nested children, so combine(root, "a", "b") is root/a/b; with no names it
 * returns the receiver.
 */
fun File.combine(vararg name: String): File {
  var f = this
  for (s in name) {
    f = File(f, s)
  }

  return f
}

/**
 * Builds the MSBuild.dll path from the CLI's parent folder, the sdk folder and the configured CLI
 * version, then selects toolset 15 with that path.
 */
fun setUpToolset15FromCoreSDK() {
  val dotnetCli = BaseTestWithShell.dotnetCoreCliPath.toIOFile().parentFile
  val msbuildFile = dotnetCli.combine("sdk", BaseTestWithShell.dotnetCoreCliVersion, "MSBuild.dll");
  frameworkLogger.info("Settings custom toolset path to $msbuildFile")
  setUpToolsetVersion(ToolsetVersion.TOOLSET_15, msbuildFile.path)
}

fun setUpToolset15FromPackage(packageNameAndVersion: String? = null) {
  // The default path is dereferenced with !! before the branch, so it must be set even when a
  // package name is given.
  val defaultMsbuildPath = BaseTestWithShell.msbuildPath!!

  val msbuildPath =
    if (packageNameAndVersion != null) {
      // A package archive is downloaded into the persistent cache and MSBuild/15.0/Bin/MSBuild.exe
      // inside it is used as a custom toolset.
      val nugetFolder = downloadAndExtractArchiveArtifactIntoPersistentCache("$riderTestDataRepositoryUrl/$packageNameAndVersion.zip")
      val msbuild = nugetFolder.combine("MSBuild", "15.0", "Bin", "MSBuild.exe")
      msbuild.path
    } else {
      defaultMsbuildPath
    }

  frameworkLogger.info("Settings custom toolset path to $msbuildPath")
  setUpCustomToolset(msbuildPath)
}

fun doPerformanceTest(
  teamcityStatisticType: String, expectedMs: Long, deltaMs: Long,
  test: () -> Unit
) {
  // Only the test body is timed; the three GC calls run after measurement, so their cost is not
  // counted.
  val actualMs = measure { test() }
  System.gc()
  System.gc()
  System.gc()

  postValuesToTeamCity(actualMs, teamcityStatisticType)
  analyzePerformance(teamcityStatisticType, expectedMs, deltaMs, actualMs)
}

/**
 * Same flow as doPerformanceTest, but the log timings are checked in a finally block, so they run
 * even when the performance analysis throws. If both throw, Kotlin propagates the exception from
 * the finally block.
 */
fun doPerformanceTestWithLogsAsserts(
  teamcityStatisticType: String,
  expectedMs: Long,
  deltaMs: Long,
  logFile: File,
  backendLoadCachesTime: Long,
  backendSolutionLoadTime: Long,
  test: () -> Unit
) {
  val actualMs = measure { test() }
  System.gc()
  System.gc()
  System.gc()

  postValuesToTeamCity(actualMs, teamcityStatisticType)
  try {
  analyzePerformance(teamcityStatisticType, expectedMs, deltaMs, actualMs)
  }
  finally {
    assertLogTimings(logFile, backendLoadCachesTime, backendSolutionLoadTime)
  }
}

/**
 * Uses the first protocol host's ShellHost model. Setting the profiling session starts it, and the
 * code waits up to 30 s for Started without checking the result. After the body runs, stop is
 * fired, and once the session is Detached with a result the result file is moved to <kind>.zip in
 * saveDir, replacing any existing file. Errors while finishing are logged, not thrown, and the
 * session is cleared in every case.
 */
fun withSnapshot(kind: SnapshotKind, saveDir: File, function: () -> Unit) {
  val shellModel = application.protocolManager.protocolHosts.first().components.filterIsInstance<ShellHost>().single().model
  val profilingSession = ProfilingSession(kind)
  shellModel.profilingSession.set(profilingSession)
  pumpMessages(30 * 1000L) { profilingSession.status.valueOrNull == ProfilingSessionStatus.Started }
  try {
    function()
  } finally {
    try {
      profilingSession.stop.fire()
      assertTrue {
        pumpMessages(30 * 1000L) { profilingSession.status.valueOrNull == ProfilingSessionStatus.Detached && profilingSession.result.hasValue }
      }
      val result: String? = profilingSession.result.valueOrThrow
      Files.move(File(result).toPath(), File(saveDir, "${kind.name}.zip").toPath(), StandardCopyOption.REPLACE_EXISTING)
    } catch (e: Throwable) {
      frameworkLogger.error("Error on finalizing snapshot", e)
    }
    shellModel.profilingSession.set(null)
  }
}

/**
 * Prints a buildStatisticValue service message with the key and the milliseconds, using the
 * reporter's stdout when one is set and System.out otherwise.
 */
fun postValuesToTeamCity(actualMs: Long, teamcityStatisticType: String) {
  (RiderTestsConsoleReporter.stdOut ?: System.out).println(ServiceMessage.asString("buildStatisticValue", mapOf(
    "key" to teamcityStatisticType,
    "value" to "$actualMs"
  )))
}

/**
 * Requires a positive expectation. Results above expected plus delta fail; with expected 1000 and
 * delta 200, 1300 ms fails as 30% longer. Results at or below expected fail when more than 30%
 * faster, so 600 ms fails but 800 ms passes. Anything between expected and expected plus delta
 * passes, for example 1100 ms.
 */
fun analyzePerformance(message: String, expectedMs: Long, deltaMs: Long, actualMs: Long) {
  assert(expectedMs > 0) { "Expected must be > 0. Was: $expectedMs" }

  var measureMsg = "[$message] Expected: $expectedMs ms + $deltaMs ms. Actual: $actualMs ms "

  val percent = (100.0 * abs(actualMs - expectedMs) / expectedMs).toInt()
  if (actualMs > expectedMs + deltaMs) {
    measureMsg += "($percent% longer) "
    throw AssertionError(measureMsg)
  }

  if (actualMs <= expectedMs) {
    measureMsg += "($percent% faster) "
    if (percent > 30) {
      measureMsg += "Test is really fast now! Need to change expectedMs"
      throw AssertionError(measureMsg)
    } else {
      frameworkLogger.info("SUCCESS: $measureMsg")
    }
  } else if (actualMs <= expectedMs + deltaMs) {
    frameworkLogger.info("SUCCESS: $measureMsg")
  }
}

// Sums the cache job times and reads the solution load time from the backend log until the solution is ready
fun assertLogTimings(logFile: File, backendloadCachesTime: Long, backendSolutionLoadTime: Long) {
  // Lines are scanned until the Ready command line, which is printed before the loop stops, so
  // later cache jobs are not counted. Every CacheJobService2 Finish time is added to cacheTime,
  // and each Job.LoadCache finish must take under 2000 ms. The last solution-load-time line found
  // sets solutionLoadTime.
  val regexSlnTime = ".*SolutionLoadStatistics.*".toRegex()
  val regexCacheJobFinishTime = """.*CacheJobService2.*<Finish>.*time=(\d+)ms.*""".toRegex()
  val regexJobLoadingCacheFinishTime = """.*CacheJobService2.*<Finish>.*Job\.LoadCache.*time=(\d+)ms.*""".toRegex()
  val regexFullCacheLoadFinished = """.*\[SolutionLifecycleHost] Set 'Ready' command.*""".toRegex()
  val regexRiderSolutionLoadFinished = """.*RiderSolutionWatcher.*Open solution.*""".toRegex()
  val regexSolutionLoadTime = """.*SolutionLoadStatistics.*Solution load time.*\((\d*) millis\),.*""".toRegex()
  var cacheTime = 0L
  var solutionLoadTime = 0L
  val scanner = Scanner(logFile, "UTF-8")
  while (scanner.hasNext()) {
    val line = scanner.nextLine()
    if (regexSlnTime.matches(line) || regexRiderSolutionLoadFinished.matches(line)) {
      println(line)
    }
    if (regexFullCacheLoadFinished.matches(line)) {
      println(line)
      break
    }
    if (regexCacheJobFinishTime.matches(line)) {
      println(line)
      val jobTime: Int = regexCacheJobFinishTime.find(line)!!.groups!![1]!!.value!!.toInt()
      cacheTime += jobTime
      if (regexJobLoadingCacheFinishTime.matches(line)) {
        assert(jobTime < 2000) { "<Job.LoadCache> tooks $jobTime ms" }
      }
    }
    if (regexSolutionLoadTime.matches(line)) {
      val loadTime: Int = regexSolutionLoadTime.find(line)!!.groups!![1]!!.value!!.toInt()
      solutionLoadTime = loadTime.toLong()
    }
  }
  scanner.close()
  println("[Solution load time] $solutionLoadTime ms. Expected time $backendSolutionLoadTime ms")
  println("[Caches processing time] $cacheTime ms. Expected time $backendloadCachesTime ms")
  // Both totals must be non-zero and may exceed their expected values by at most 30%; an expected
  // 1000 ms allows up to 1300 ms.
  assert(cacheTime != 0L) { "[Caches processing time] wasn't calculated" }
  assert(solutionLoadTime != 0L) { "[Solution load time] wasn't calculated" }
  assert(solutionLoadTime <= 1.3 * backendSolutionLoadTime) { "[Solution load time] $solutionLoadTime ms. Expected time $backendSolutionLoadTime ms" }
  assert(cacheTime <= 1.3 * backendloadCachesTime) { "[Caches processing time] $cacheTime ms. Expected time $backendloadCachesTime ms" }
}

/**
 * The count from the last "All files to update" line wins. A count above 5 is only logged as an
 * error, and the assertion fails only when no such line was found.
 */
fun checkNumOfUpdatedFiles(logFile: File) {
  val regexSlnTime = """.*CacheJobService2.*All files to update: (\d+), total files: (\d+).*""".toRegex()
  val regexCacheJobFinishTime = """.*CacheJobService2.*\[Caches] <Job\.UpdateAllProjectFiles>.*@REBUILT FOR:.*""".toRegex()
  var allFiles = -1
  val scanner = Scanner(logFile, "UTF-8")
  while (scanner.hasNext()) {
    val line = scanner.nextLine()
    if (regexSlnTime.matches(line)) {
      println(line)
      allFiles = regexSlnTime.find(line)!!.groups!![1]!!.value!!.toInt()
    }

    if (regexCacheJobFinishTime.matches(line)) {
      println(line)
    }
  }
  scanner.close()
  if (allFiles > 5) {
    frameworkLogger.error("All files to update = $allFiles instead of [0..5]")
  }
  assert(allFiles != -1) { "Expected messages were not found in backend.log" }
}

/**
 * Counts distinct analysed file paths. The optional group drops any " with error:" tail, so a
 * failed analysis still counts its file. Paths containing any flaky substring are skipped. A
 * mismatch with the expected count is only logged, and the assertion requires at least one path.
 */
fun checkSweaAnalysedFiles(logFile: File, expectedNumOfAnalysedFiles: Int, expectedNumOfSkippedFiles: Int, vararg flakyFiles: String) {
  val regex = """^.+RiderSolutionAnalysisServiceImpl.+Finished analysis.+file: (.+?)(?: with error: .+)?$""".toRegex()
  val filePaths = HashMap<String, Int>()
  val scanner = Scanner(logFile, "UTF-8")
  while (scanner.hasNext()) {
    val line = scanner.nextLine()
    regex.matchEntire(line)?.let {
      it.groups[1]?.value?.let {
        val analysedFile = it
        if (!flakyFiles.any { analysedFile.contains(it) }) {
          filePaths.compute(it) { _, count -> (count ?: 0) + 1 }
        }
      }
    }
  }
  scanner.close()
  if (filePaths.size != expectedNumOfAnalysedFiles) {
    frameworkLogger.error("Swea analysed ${filePaths.size} instead of $expectedNumOfAnalysedFiles")
    frameworkLogger.error("$filePaths")
  }
  assert(filePaths.size != 0) { "Expected messages were not found in backend.log" }
}

/**
 * Counts restore-start lines: more than one is logged as an error, and none fails the assertion.
 */
fun checkThatSolutionWasRestoredOnce(logFile: File) {
  val regexSlnTime = """.*NuGetSolution.*@ Restoring packages in solution.*started.*""".toRegex()
  var solutionWasRestoredNumber = 0
  val scanner = Scanner(logFile, "UTF-8")
  while (scanner.hasNext()) {
    val line = scanner.nextLine()
    if (regexSlnTime.matches(line)) {
      solutionWasRestoredNumber++
    }
  }
  scanner.close()
  if (solutionWasRestoredNumber > 1) {
    frameworkLogger.error("Solution was restored $solutionWasRestoredNumber times")
  }
  assert(solutionWasRestoredNumber != 0) { "Expected messages were not found in backend.log" }
}

/**
 * The flag turns true when a line reports no dirty projects or all packages already restored. An
 * error is logged only when neither line appears; nothing is asserted.
 */
fun checkThatSolutionRestoreWasSkipped(logFile: File) {
  val regexSlnTime = """.*NuGetSolution.*@.*Checking dirty flags: Finish \(there are no dirty projects\).*""".toRegex()
  val regexAlreadyRestored = """.*NuGetSolution.*@.*All packages are already restored.*""".toRegex()
  var packagesWereRestoredButShouldnt = false
  val scanner = Scanner(logFile, "UTF-8")
  while (scanner.hasNext()) {
    val line = scanner.nextLine()
    if (regexSlnTime.matches(line)) {
      packagesWereRestoredButShouldnt = true
    }
    if (regexAlreadyRestored.matches(line)) {
      packagesWereRestoredButShouldnt = true
    }
  }
  scanner.close()
  if (!packagesWereRestoredButShouldnt) {
    frameworkLogger.error("Packages were restored but restore should be skipped")
  }
}

/**
 * Arguments are built in order: install, package, output directory, non-interactive, then the
 * optional prerelease, version and config-file flags. The install folder is found among
 * solution-directory subfolders whose names start with the package name.
 */
fun installNugetPackagesCommandLine(packageName: String,
                                    solutionDirectory: Path,
                                    version: Version? = null,
                                    nugetConfigPath: Path? = null,
                                    prerelease: Boolean = false): File {
  val args = mutableListOf<String>("install", packageName, "-OutputDirectory", solutionDirectory.toString(), "-NonInteractive")
  if (prerelease) args.add("-Prerelease")
  if (version != null) {
    args.add("-Version")
    args.add(version.toString())
  }
  if (nugetConfigPath != null) {
    args.add("-ConfigFile")
    args.add(nugetConfigPath.toString())
  }
  runProcessWaitForExit(getNugetExePath(), args.toList())
  val folders = solutionDirectory.toFile().listFiles(
    FileFilter { file ->
      file.isDirectory && file.name.startsWith(packageName)
    })

  // With a version, the text after the package name and one separator is parsed, so Foo.1.2.3 for
  // Foo gives 1.2.3. single() throws when zero folders, or more than one, remain.
  return folders
    .filter {
      version == null || Version.parseVersion(it.name.substring(packageName.length + 1)) == version
    }.single()
}

/**
 * nuget.exe is downloaded into a temp file only when the tools copy is missing. It is copied into
 * place only if still missing after the download, and the temp file is deleted when the JVM exits.
 */
private fun getNugetExePath(): Path {
  val nugetDestination = File(BaseTestWithShell.jetTestRiderTools, "nuget.exe")
  if (!nugetDestination.exists() || !nugetDestination.isFile) {
    val nugetTemp = File.createTempFile("nuget.exe", ".tmp")
    testServerUrl("http://repo.example/cache/https/dotnet.myget.org/F/nuget-build/api/v2/package/NuGet.CommandLine/4.0.0-rtm-2217!/tools/NuGet.exe")
      .openStream().use { Files.copy(it, nugetTemp.toPath(), StandardCopyOption.REPLACE_EXISTING) }
    if (!nugetDestination.exists() || !nugetDestination.isFile) {
      nugetTemp.copyTo(nugetDestination)
    }
    nugetTemp.deleteOnExit()
  }
  return nugetDestination.toPath()
}

/**
 * On non-Windows the bundled runtime.sh is put first, so the command runs through that script with
 * the tool path as its first argument. The timeout is converted to milliseconds, 10 minutes giving
 * 600000. Stdout is logged only when logOutput is true, and stderr always is. A failed
 * checkSuccess throws with the cancel, timeout, exit code and both streams.
 */
fun runProcessWaitForExit(cmd: Path, args: List<String>, logOutput: Boolean = true, timeoutMinutes: Int = 10) {
  val list = mutableListOf<String>(cmd.toAbsolutePath().toString()).apply { addAll(args) }
  if (!SystemInfo.isWindows) {
    list.add(0, RiderEnvironment.getBundledFile("runtime.sh").absolutePath)
  }

  val cmdLine = GeneralCommandLine().withExePath(list.first()).withParameters(list.drop(1))

  frameworkLogger.info("Starting $cmdLine")
  val handler = CapturingProcessHandler(cmdLine)
  val output = handler.runProcess(timeoutMinutes * 60 * 1000, true)

  if (logOutput) frameworkLogger.debug("$cmdLine stdout: ${output.stdout}")
  frameworkLogger.debug("$cmdLine stderr: ${output.stderr}")

  if (output.checkSuccess(Logger.getInstance("com.jetbrains.rider.test.framework"))) {
    frameworkLogger.info("$cmdLine was successfully executed")
  } else {
    throw Exception("Unable to run process $cmdLine: cancelled: ${output.isCancelled} timeout: ${output.isTimeout} exitcode: ${output.exitCode} stderr: [[[${output.stderr}]]] stdout: [[[${output.stdout}]]]")
  }
}

/**
 * The folder's testdata.config holds a URL. The archive is stored under the URL's file name beside
 * it, downloaded only when missing, and always unzipped into the temp directory.
 */
fun prepareSolutionFromZip(solutionRootDirectory: File, tempTestDirectory: File, folderName: String) {
  val roslynRoot = File(solutionRootDirectory, folderName)

  val roslynConfig = File(roslynRoot, "testdata.config").readText()
  val testDataUrl = URL(roslynConfig)
  val roslynExtracted = File(roslynRoot, FilenameUtils.getName(testDataUrl.file))
  if (!roslynExtracted.exists()) {
    ensureDownloaded(testDataUrl.toString(), roslynExtracted)
  }
  unzipFile(roslynExtracted, tempTestDirectory.path)
}

/**
 * Drops the first path segment after turning backslashes into slashes, so root\a\b.txt becomes
 * a/b.txt.
 */
private fun removeTopFolder(entry: ZipEntry): String {
  val path = entry.name.replace("\\", "/")
  return path.split('/').drop(1).joinToString("/")
}

/**
 * Each entry's canonical target must lie under the canonical output folder, otherwise an exception
 * is thrown. Directory entries create folders, and file entries create parents and then copy data.
 * Any failure, including that check, is rethrown wrapped with the archive path.
 */
fun unzipFile(zipFilePath: File, outputFolder: String, skipTopFolder: Boolean = false) {
  try {
    val zipFile = ZipInputStream(FileInputStream(zipFilePath))
    var currentFile = zipFile.nextEntry

    frameworkLogger.info("Start to unzip $zipFilePath")
    val outputRoot = File(outputFolder, "").canonicalFile.toPath()
    while (currentFile != null) {
      val newFile = File(outputFolder, if (skipTopFolder) removeTopFolder(currentFile) else currentFile.name)
      if (!newFile.canonicalFile.toPath().startsWith(outputRoot)) {
        throw Exception("Zip entry ${currentFile.name} is outside of $outputFolder")
      }
      if (currentFile.isDirectory) {
        newFile.mkdirs()
      } else {
        newFile.parentFile.mkdirs()

        copyEntryToFile(zipFile, newFile)
      }
      zipFile.closeEntry()
      currentFile = zipFile.nextEntry
    }
    zipFile.close()
  } catch (e: Throwable) {
    throw Exception("Can't unzip $zipFilePath", e)
  }
  frameworkLogger.info("File $zipFilePath was successfully unzipped to $outputFolder")
}

/**
 * Reads the current entry in 64 KiB chunks until read returns -1, which marks the end of that
 * entry rather than of the archive.
 */
private fun copyEntryToFile(zipFile: ZipInputStream, newFile: File) {
  val buffer = ByteArray(1024 * 64)
  val out = BufferedOutputStream(FileOutputStream(newFile))
  while (true) {
    val len = zipFile.read(buffer)
    if (len == -1) break
    out.write(buffer, 0, len)
  }
  out.close()
}

/**
 * Resolves the URL through testServerUrl and wraps any failure with the original URL.
 */
private fun downloadFile(url: String, file: File) {
  try {
    frameworkLogger.info("Downloading $url to $file")
    FileUtils.copyURLToFile(testServerUrl(url), file)
  } catch (e: Exception) {
    throw Exception("Can't get $url", e);
  }
}

/**
 * Skips work when the target exists. It downloads to a .tmp sibling and renames it, so an
 * interrupted download never leaves a file at the final path that a later call would accept.
 */
fun ensureDownloaded(url: String, file: File) {
  if (file.exists()) return

  val tempFile = File(file.path + ".tmp")
  downloadFile(url, tempFile)
  if (!tempFile.renameTo(file)) {
    error("Unable to rename $tempFile to $file")
  }
}

/**
 * Downloads the archive as <targetZipName>.zip into downloadDir, reusing an existing copy, and
 * unzips it into unzipDir.
 */
fun getSolutionFromRiderTestDataRepo(downloadDir: File, unzipDir: File, targetZipName: String, zipName: String) {
  val file = File(downloadDir, "$targetZipName.zip")
  ensureDownloaded("$riderTestDataRepositoryUrl/$zipName", file)
  unzipFile(file, unzipDir.path)
}

/**
 * Same as the other overload, but extracts into downloadDir itself and can drop each entry's top
 * folder.
 */
fun getSolutionFromRiderTestDataRepo(downloadDir: File, targetZipName: String, zipName: String, skipTopFolder: Boolean = false) {
  val file = File(downloadDir, "$targetZipName.zip")
  ensureDownloaded("$riderTestDataRepositoryUrl/$zipName", file)
  unzipFile(file, downloadDir.path, skipTopFolder)
}

/**
 * single() requires exactly one .sln anywhere under the folder. Its path relative to the folder
 * becomes the settings file prefix.
 */
fun disableSweaWithDotSettingsUser(solutionDir: File) {
  val disableSweaSettingsFileRelativePath = solutionDir.walk().filter { it.isFile && it.extension == "sln" }.single().relativeTo(solutionDir).path
  disableSweaWithDotSettingsUser(solutionDir, disableSweaSettingsFileRelativePath)
}

/**
 * Writes <solution>.DotSettings.user; an existing file passes the assertion only when it already
 * has the same content.
 */
fun disableSweaWithDotSettingsUser(solutionDir: File, solutionFileName: String) {
  val settingsFile = solutionDir.combine(solutionFileName + ".DotSettings.user")
  assert(!settingsFile.exists() || settingsFile.readText() == disableSweaDotSettingsContents) { "Settings file ${settingsFile.name} already exists" }
  settingsFile.writeText(disableSweaDotSettingsContents)
}

/**
 * Returns DISTRIB_RELEASE from /etc/lsb-release, or UNKNOWN when the file or key is missing.
 */
fun getUbuntuVersion(): String {
  val prop = Properties()
  val f = File("/etc/lsb-release")
  if (f.exists()) {
    f.inputStream().use { prop.load(it) }
  }
  return prop.getProperty("DISTRIB_RELEASE", "UNKNOWN")
}
