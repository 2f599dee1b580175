/*
 * Runs one profiling session at a time. canStartProfiling resets the per-session flags and makes a
 * fresh parser. It then starts DTrace, whose output goes through a queue to a pooled parse task,
 * and a pooled start task. stopProfiling ends DTrace and stops the agent on a pooled thread.
 * tryToAnalyzeData returns until dtraceProcessTerminated and agentUnAttached are both set, then
 * turns the parser's data into charts. Callers on any thread post label, error and chart updates
 * to the Swing event thread through invokeLater.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.util.ExecUtil
import com.intellij.icons.AllIcons
import com.intellij.ide.profiler.ui.ChartNodeRenderer
import com.intellij.ide.profiler.ui.TreeChartComponent
import com.intellij.ide.profiler.ui.model.AbstractRenderableCallUsage
import com.intellij.ide.profiler.ui.model.ChartNode
import com.intellij.ide.profiler.ui.model.NativeCallUsage
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.vfs.LocalFileSystem
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import javax.swing.*

/**
 * The profiler: lists local Java processes, shows the chosen one's CPU and memory, profiles it with
 * DTrace while the native agent writes its method map, and shows the result, or a saved dump, as a
 * flame chart per thread. The commands come from settings: `profiler.dtrace.command` (default
 * `sudo dtrace`), `profiler.stats.command` (default `top -l 0 -stats pid,cpu,mem -pid`) and
 * `profiler.jcmd.command` (default `jcmd`, which loads the agent).
 */
class ProfilerWindow : JFrame("Profiler") {
  internal val settings = DummyProfilerSettings.getInstance()
  // A var, so the path can be replaced after construction; runAgentCommand reads it again on every
  // call and fails if it is not a regular file.
  var memoryMapperAgentPath = File(settings.nativeAgentPath)
  // A new one is made for each session and set back to null by the first analysis that gets its
  // builder, so a session's data is analysed at most once.
  internal var dtraceAggregatedDumpParser: DTraceAggregatedDumpParser? = null
  // Volatile because these flags are written and read on different threads; canStartProfiling
  // resets all three at each start.
  @Volatile var dtraceProcessTerminated = false
  @Volatile var stoppedByUser = false
  @Volatile var agentUnAttached = false
  var isProfiling = false
  var selectedProcess: ProcessInfo? = null
  var lastProfiledPid: String? = null
  // Refilled from scratch by each refreshProcesses call, so it only holds processes seen at the
  // last refresh.
  val allKnownJavaProcesses: MutableList<ProcessInfo> = mutableListOf()
  val processStatOutputArea = JTextArea(2, 24).apply { isEditable = false }
  val pidField = JTextField(8)
  var furnace: Map<String, ChartNode<*>> = emptyMap()
  val threadComboBox = ComboBox<String>()
  private val infoArea = JTextArea(1, 40).apply { isEditable = false }
  val chartPanel = TreeChartComponent<NativeCallUsage>(null, ChartNodeRenderer(), infoArea)
  private val processList = JList<ProcessInfo>()
  private val messageLabel = JLabel(" ")
  // The link that showErrorMessage adds for native agent errors is handled by the listener given
  // here.
  private val errorPane = JEditorPane("text/html", "").apply { isEditable = false; addHyperlinkListener(NativeAgentErrorLinkAdapter(this@ProfilerWindow)) }
  private val startStopButton = JButton(AllIcons.Actions.Execute)
  private var dtraceHandler: OSProcessHandler? = null
  private var statsHandler: OSProcessHandler? = null
  private var sudoPassword: String? = null

  init {
    startStopButton.addActionListener(ProfilerWindowStartStopListener(startStopButton, this))
    threadComboBox.addItemListener(ProfilerWindowChartSelectionListener(threadComboBox, this))
    // Reacts only once a selection has settled, so dragging across the list starts one stats
    // command, not one per row passed.
    processList.addListSelectionListener { if (!it.valueIsAdjusting) processList.selectedValue?.let { process -> selectProcess(process) } }
    val top = JPanel().apply {
      add(JButton("Refresh").apply { addActionListener { refreshProcesses() } })
      add(JLabel("PID:")); add(pidField); add(startStopButton)
      add(JButton("Open dump...").apply { addActionListener { openDump() } })
      add(JLabel("Thread:")); add(threadComboBox)
    }
    val side = JPanel(BorderLayout()).apply {
      // a process's whole command line scrolls within the list, so the chart keeps its place
      add(JScrollPane(processList).apply { preferredSize = Dimension(240, 0) }, BorderLayout.CENTER)
      add(processStatOutputArea, BorderLayout.SOUTH)
    }
    val bottom = JPanel(BorderLayout()).apply {
      add(messageLabel, BorderLayout.NORTH); add(errorPane, BorderLayout.CENTER); add(infoArea, BorderLayout.SOUTH)
    }
    contentPane.add(top, BorderLayout.NORTH)
    contentPane.add(side, BorderLayout.WEST)
    contentPane.add(chartPanel, BorderLayout.CENTER)
    contentPane.add(bottom, BorderLayout.SOUTH)
    setSize(1000, 700)
    defaultCloseOperation = DISPOSE_ON_CLOSE
    // Fills the list when the window opens, so no Refresh click is needed.
    refreshProcesses()
  }

  // Reads a system property, falls back to the default, splits at single spaces and drops empty
  // pieces before appending args. For example, the default "sudo dtrace" with "-p", "42" gives
  // [sudo, dtrace, -p, 42].
  private fun command(setting: String, default: String, vararg args: String) =
    GeneralCommandLine((System.getProperty(setting) ?: default).split(' ').filter { it.isNotEmpty() } + args)

  fun refreshProcesses() {
    allKnownJavaProcesses.clear()
    // Only processes whose executable display name is exactly "java" are kept.
    allKnownJavaProcesses += OSProcessUtil.getProcessList().filter { it.executableDisplayName == "java" }
    processList.setListData(allKnownJavaProcesses.toTypedArray())
  }

  private fun selectProcess(process: ProcessInfo) {
    selectedProcess = process
    pidField.text = process.pid.toString()
    // Ends the previous process's stats command first, so at most one stats command runs through
    // this field.
    statsHandler?.destroyProcess()
    val handler = OSProcessHandler(command("profiler.stats.command", "top -l 0 -stats pid,cpu,mem -pid", process.pid.toString()))
    handler.addProcessListener(ReadLineProcessAdapter(
      ProcessStatLineListener(this, process.pid.toString(), ProcessTerminatedHandler(this, process), handler)))
    handler.startNotify()
    statsHandler = handler
  }

  private fun openDump() {
    val chooser = JFileChooser(profilerDumpsDirInitializer())
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return
    // Returns silently when the local file system has no virtual file for the chosen file.
    val file = LocalFileSystem.getInstance().findFileByIoFile(chooser.selectedFile) ?: return
    ProfilerWindowFilesConsumer(this).consume(listOf(file))
  }

  /** Starts profiling the process in the pid field; false when it can't be started. */
  fun canStartProfiling(): Boolean {
    val pid = pidField.text.trim()
    // The trimmed text must parse as an Int: " 42 " passes as "42", while "" or "abc" only shows
    // the warning and starts nothing.
    if (pid.toIntOrNull() == null) {
      showMessage("Choose a process first", MessageType.WARNING, 3_000)
      return false
    }
    // Resets the per-session state before any task starts, so flags and samples from an earlier
    // session cannot reach tryToAnalyzeData.
    lastProfiledPid = pid
    stoppedByUser = false
    dtraceProcessTerminated = false
    agentUnAttached = false
    errorPane.text = ""
    dtraceAggregatedDumpParser = DTraceAggregatedDumpParser(DummyFlameChartBuilder())
    val app = ApplicationManager.getApplication()
    app.executeOnPooledThread(StartProfilingTask(this))
    // The D script fires the profile probe 997 times a second, keeps only samples of the target
    // pid and counts them per thread id and user stack.
    val handler = OSProcessHandler(command("profiler.dtrace.command", "sudo dtrace", "-p", pid, "-n",
                                           "profile-997 /pid == \$target/ { @[tid, ustack()] = count(); }"))
    val queue = LinkedBlockingQueue<Message>()
    val monitor = ProcessPipeReadSpeedMonitor(handler, 1000, DtraceReadSpeedLogger)
    // The callback asks for the sudo password; passing reset = true forces a new prompt instead of
    // the cached one.
    handler.addProcessListener(DtraceProcessAdapter(this, monitor, queue, handler) { reset -> askSudoPassword(reset) })
    // The parse task is started, and the process listener added, before startNotify, so no output
    // arrives before both are ready.
    app.executeOnPooledThread(DtraceParseTask(this, queue, dtraceOutputFile(pid, false), pid))
    handler.startNotify()
    dtraceHandler = handler
    showMessage("Profiling $pid", MessageType.INFO, 3_000)
    return true
  }

  /** Closing the window ends the stats command that watches the chosen process and any running DTrace session. */
  override fun dispose() {
    statsHandler?.destroyProcess()
    dtraceHandler?.destroyProcess()
    super.dispose()
  }

  fun stopProfiling() {
    // Set before the DTrace process is destroyed, so the flag is already true when termination is
    // handled.
    stoppedByUser = true
    isProfiling = false
    startStopButton.icon = AllIcons.Actions.Execute
    dtraceHandler?.destroyProcess()
    ApplicationManager.getApplication().executeOnPooledThread(StopProfilingTask(this))
  }

  private fun askSudoPassword(reset: Boolean): String {
    if (reset || sudoPassword == null) {
      var entered = ""
      // Blocks the calling thread until the dialog closes; invokeAndWait fails if called on the
      // Swing event thread itself.
      SwingUtilities.invokeAndWait {
        val field = JPasswordField(20)
        if (JOptionPane.showConfirmDialog(this, field, "sudo password", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
          entered = String(field.password)
        }
      }
      // Cancel stores an empty string, and that empty string is then returned on later calls until
      // a reset.
      sudoPassword = entered
    }
    return sudoPassword!!
  }

  private fun runAgentCommand(pid: String, option: String) {
    // This message contains "native agent", so showErrorMessage adds the link to change the path;
    // the failure message two lines below does not contain it.
    if (!memoryMapperAgentPath.isFile) throw IllegalStateException("native agent not found at ${memoryMapperAgentPath.absolutePath}")
    // Runs jcmd <pid> JVMTI.agent_load <agent path> <option> and waits at most 30 seconds.
    val output = ExecUtil.execAndGetOutput(command("profiler.jcmd.command", "jcmd", pid, "JVMTI.agent_load", memoryMapperAgentPath.absolutePath, option), 30_000)
    if (output.exitCode != 0) throw IllegalStateException("agent command failed (${output.exitCode}): ${output.stderr}${output.stdout}")
  }

  fun attachNativeAgent(pid: String) = runAgentCommand(pid, "start")

  fun stopNativeAgent(pid: String) = runAgentCommand(pid, "stop")

  /** Once both DTrace and the agent are done, maps the dump's addresses and threads and shows the charts. */
  @Synchronized
  fun tryToAnalyzeData(pid: String) {
    // Returns until DTrace has ended and the agent is detached; whichever of the two finishes last
    // gets past this check.
    if (!dtraceProcessTerminated || !agentUnAttached) return
    val builder = dtraceAggregatedDumpParser?.dataBuilder ?: return
    // Clearing the parser inside this synchronized method makes any later call return at the line
    // above, so the charts are built once.
    dtraceAggregatedDumpParser = null
    if (builder.isEmpty()) {
      showMessage("No samples collected", MessageType.WARNING, 3_000)
      return
    }
    val (storage, threads) = readThreadsAndMemoryMappings(pid)
    // Memory addresses are mapped first through the storage, then the threads are renamed with the
    // names read for the pid.
    val data: ThreadTree = builder.mapMemoryAddressesAndPrintStatistics(storage).renameThreads(threads)
    ApplicationManager.getApplication().executeOnPooledThread(ProcessProfilerDataTask(pid, data))
    setData(data.buildChartTrees())
  }

  @Suppress("UNCHECKED_CAST")
  fun setData(data: Map<String, ChartNode<out AbstractRenderableCallUsage<String>>>) {
    // The cast only changes the generic type, and the view is updated later on the event thread.
    SwingUtilities.invokeLater(ProfilerDataUpdater(this, data as Map<String, ChartNode<NativeCallUsage>>))
  }

  fun showMessage(text: String, type: MessageType, timeoutMs: Int) {
    SwingUtilities.invokeLater {
      messageLabel.text = text
      // INFO keeps the label's default colour; WARNING and every other type turn it red.
      messageLabel.foreground = if (type == MessageType.INFO) null else java.awt.Color.RED
      // Clears the label only if it still shows this text. For example, if message A with a 3000
      // ms timeout is replaced by B after 1000 ms, A's timer leaves B in place.
      Timer(timeoutMs) { if (messageLabel.text == text) messageLabel.text = " " }.apply { isRepeats = false }.start()
    }
  }

  fun showErrorMessage(text: String) {
    SwingUtilities.invokeLater {
      val fix = if (text.contains("native agent")) " <a href=\"fix\">Change agent path</a>" else ""
      // Newlines become <br> so that multi-line errors keep their lines in the HTML pane.
      errorPane.text = "<html>${text.replace("\n", "<br>")}$fix</html>"
    }
  }

  // Returns null when the dialog is cancelled.
  fun showEditNativeAgentPathDialog(initialValue: String, parent: Component): String? =
    JOptionPane.showInputDialog(parent, "Native agent path:", initialValue)
}
