/*
 * Submits IDE error reports from the error dialog to a submission service whose address is read
 * from an XML configuration file. A submission first resolves stored account credentials, possibly
 * after showing the account dialog. It then runs a background task that fetches the endpoint and
 * verifies credentials. For each logged event, that task uploads the attachments in encrypted
 * Base64 parts, builds the report text and sends the request. All uploads and requests of one
 * submission share a single dumpId and one DotNetExceptionEncrypter instance. Results reach the
 * caller's consumer through success and error callbacks, and the error callback lets the user
 * retry the whole submission.
 */
package com.jetbrains.rider.ea

import com.intellij.CommonBundle
import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.hasOnlyUserName
import com.intellij.diagnostic.DiagnosticBundle
import com.intellij.diagnostic.ITNReporter
import com.intellij.diagnostic.IdeErrorsDialog
import com.intellij.diagnostic.LogMessage
import com.intellij.diagnostic.ReportMessages
import com.intellij.diagnostic.showJetBrainsAccountDialog
import com.intellij.ide.BrowserUtil
import com.intellij.ide.DataManager
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.ide.plugins.PluginManager
import com.intellij.idea.IdeaLogger
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.application.ex.ApplicationInfoEx
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.CheckBox
import com.intellij.ui.components.Label
import com.intellij.ui.layout.panel
import com.intellij.util.Consumer
import com.intellij.util.SystemProperties
import com.intellij.util.io.HttpRequests
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.ea.v4.ExceptionAnalyzerRequestWriterV4
import com.jetbrains.rider.ea.v4.ExceptionAnalyzerResponseReaderV4
import com.jetbrains.rider.util.idea.ReSharperHostException
import java.awt.Component
import java.io.InputStream
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPasswordField
import javax.swing.JTextField
import javax.xml.parsers.DocumentBuilderFactory

/**
 * logsAttachListener is stored but not read by any method shown here.
 */
class DotNetExceptionReporter(val logsAttachListener: LogsAttachListener) : ITNReporter() {

    companion object {
        val LOG = Logger.getInstance(DotNetExceptionReporter::class.java)

        private val baseGroup: NotificationGroup = ReportMessages.GROUP

        /** Our own notification group, using another group's properties */
        private val notificationGroup : NotificationGroup =
                NotificationGroup(
                        "${baseGroup.displayId}-dotnet",
                        baseGroup.displayType,
                        true,
                        baseGroup.toolWindowId,
                        baseGroup.icon)

        /**
         * Both reads and writes of account credentials in PasswordSafe are keyed by this service
         * name, so the dialog and getCredentials must use the same value.
         */
        private val serviceName = "IntelliJ Platform \u2014 JetBrains Account"

        fun getExceptionText(event: IdeaLoggingEvent): ExceptionSummaryAndText {
            var exceptionSummary: String
            var exceptionText : String
            var sensitiveExceptionText : String? = null

            val throwable = event.throwable
            if (throwable == null) {
                exceptionSummary = event.message ?: "(null event message)"
                exceptionText = "(no exception instance)"
            } else {
                when (throwable) {
                    is ReSharperHostException -> {
                        // Joins the trimmed lines up to the first empty one. For example, "Foo
                        // failed\n  at X\n\nstack" gives the summary "Foo failed at X".
                        exceptionSummary = throwable.exceptionText.split('\n').map {it.trim()}.takeWhile {it.isNotEmpty()}.joinToString(" ")
                        // Drops the lines before the first blank one, then drops the blank one
                        // itself. With the text "Foo failed\n  at X\n\nstack", this leaves
                        // "stack".
                        exceptionText = throwable.exceptionText.split('\n').dropWhile {it.isNotBlank()}.drop(1).joinToString("\n")
                        sensitiveExceptionText = throwable.exceptionTextWithSensitiveData
                    }
                    else -> {
                        // The title is left out only when the class is exactly Throwable. For an
                        // IllegalStateException with message "bad" logged as "Oops", the summary
                        // becomes "IllegalStateException: Oops (bad)".
                        val title = if (throwable::class.java != Throwable::class.java) "${throwable::class.java.simpleName}: " else ""
                        // The throwable's own message is appended in parentheses only when it is
                        // non-null and differs from the event message, so it is never shown twice.
                        exceptionSummary = "$title${event.message}${if (throwable.message != event.message && throwable.message != null) " (${throwable.message})" else ""}"
                        exceptionText = "--- JAVA_EXCEPTION ---\n${StringUtil.getThrowableText(throwable)}"
                    }
                }
            }

            // The summary is cut to at most 200 characters. If it was cut, the full summary is put
            // in front of the text, followed by a blank line, so nothing is lost from the report.
            val truncatedExceptionSummary = StringUtil.shortenTextWithEllipsis(exceptionSummary, 200, 0, false)
            val exceptionTextWithSummary = "${if (truncatedExceptionSummary != exceptionSummary) "$exceptionSummary\n\n" else ""}$exceptionText"

            return ExceptionSummaryAndText(truncatedExceptionSummary, exceptionTextWithSummary, sensitiveExceptionText)
        }
    }

    data class ExceptionSummaryAndText(val summary: String, val text : String, val sensitiveData : String?)

    private val requestWriter : ExceptionAnalyzerRequestWriter = ExceptionAnalyzerRequestWriterV4()
    private val responseDecoder : ExceptionAnalyzerResponseReader = ExceptionAnalyzerResponseReaderV4()
    private val submitter = EASubmitter()
    /**
     * Points to the XML file whose root element text is the submission URL (see
     * fetchEndpointStatus), on the exception service that EASubmitter.serviceUrl names.
     */
    private val configUrl = "${EASubmitter.serviceUrl}/config/dotnet-ea-service.xml"

    override fun getReportActionText(): String {
        return DiagnosticBundle.message("error.report.to.jetbrains.action")
    }

    /**
     * The project is taken from the data context of the dialog's component and may be null. That
     * null changes how the task runs and how retry prompts are anchored.
     */
    override fun submit(events: Array<out IdeaLoggingEvent>, additionalInfo: String?, parentComponent: Component, consumer: Consumer<SubmittedReportInfo>): Boolean {
        val dataContext = DataManager.getInstance().getDataContext(parentComponent)
        return submitImpl(events, additionalInfo, parentComponent, CommonDataKeys.PROJECT.getData(dataContext), consumer)
    }

    /**
     * Returns false only when the user cancels the account dialog. Otherwise it returns true right
     * away, because the real work runs in a background task and results arrive through the
     * consumer.
     */
    private fun submitImpl(events: Array<out IdeaLoggingEvent>,
                           additionalInfo: String?,
                           parentComponent: Component,
                           project: Project?,
                           consumer: Consumer<SubmittedReportInfo>): Boolean {
        var credentials: Credentials?
        credentials = getCredentials()
        // A stored entry with a user name but no password makes the user log in again, or submit
        // anonymously, before sending. After the dialog closes, the credentials are read again so
        // that a newly saved password is used.
        if (credentials != null && credentials.hasOnlyUserName()) {
            if (!showJetBrainsAccountDialog(parentComponent, project).showAndGet()) {
                return false
            }
            // else reload new credentials
            credentials = getCredentials()
        }

        // Called once per event that is sent successfully, so the consumer can receive several
        // NEW_ISSUE results for one submission.
        val successCallback: (String) -> Unit = { reportId ->
            notificationGroup.createNotification("Submitted exception report $reportId", NotificationType.INFORMATION).notify(project)
            consumer.consume(SubmittedReportInfo(null, reportId, SubmittedReportInfo.SubmissionStatus.NEW_ISSUE))
        }

        // On failure the user is asked whether to retry the submission
        val errorCallback: (Throwable) -> Unit = { e ->
            ApplicationManager.getApplication().invokeLater {
                // The prompt runs on the UI thread through invokeLater because the callback is
                // called from the background task.
                val answer = showYesNoDialog(parentComponent,
                        project,
                        "Failed to submit exceptions: ${e.message}\nTry again?",
                        "Submitting Exceptions",
                        Messages.getErrorIcon())
                if (answer == Messages.YES) {
                    // A retry calls submitImpl again with the same events. Events that were
                    // already sent before the failure are sent again, each with a new dumpId.
                    submitImpl(events, additionalInfo, parentComponent, project, consumer)
                }
                else {
                    // The consumer is told FAILED only when the user declines to retry.
                    consumer.consume(SubmittedReportInfo(SubmittedReportInfo.SubmissionStatus.FAILED))
                }
            }
        }

        // Submit asynchronously: runs a progressmanager.run task and doesn't block the caller
        runSubmitTask(
                createSubmitTask(
                    credentials?.userName,
                    credentials?.passwordAsString,
                    parentComponent,
                    events,
                    additionalInfo,
                    project,
                    successCallback,
                    errorCallback),
                project)

        return true
    }

    /**
     * May return null when nothing is stored. A null result leads to an anonymous submission,
     * because the credentials check is skipped when the login is null.
     */
    private fun getCredentials(): Credentials? {
        return PasswordSafe.getInstance().get(CredentialAttributes(serviceName))
    }

    /**
     * Only events whose data is a LogMessage carry attachments. Every other event gives an empty
     * list.
     */
    private fun collectAttachments(event: IdeaLoggingEvent) : List<ExceptionAttachment> {
        return when (val data = event.data) {
            is LogMessage -> data.includedAttachments.map { ExceptionAttachment(it) }
            else -> listOf()
        }
    }

    /** Run the progressManager.run task in a background thread without blocking the caller.
     *
     * Convenient if the caller is on the EDT thread.
     */
    private fun runSubmitTask(task: Task.Backgroundable, project: Project?) {
        // Without a project, no progress UI can be attached, so the task runs with an
        // EmptyProgressIndicator.
        if (project == null) {
            LOG.info("project is null, running submit task asynchronously without a progress dialog")
            ProgressManager.getInstance().runProcessWithProgressAsynchronously(task, EmptyProgressIndicator())
        }
        else {
            ProgressManager.getInstance().run(task)
        }
    }

    /**
     * Duplicate attachments, by ExceptionAttachment equality, are uploaded once. An attachment
     * that fails to upload is logged and left out of the map, so the report is still sent without
     * it. Cancellation is rethrown so that it stops the whole task instead of being treated as a
     * failed upload.
     */
    private fun uploadAttachments(attachments: List<ExceptionAttachment>, dumpId: String, uploadEncryptor: DotNetExceptionEncrypter): Map<ExceptionAttachment, String> {
        return attachments.distinct().mapNotNull { attachment ->
            ProgressManager.checkCanceled()
            try {
                // Each attachment gets a fresh random file id. The server's own id for the file is
                // what the map returns for the request.
                val fileId = UUID.randomUUID().toString()
                val filename = attachment.attachment.name
                val contentAsStream = attachment.attachment.openContentStream()
                val reportFileId = uploadAttachment(fileId, filename, contentAsStream, dumpId, uploadEncryptor)
                Pair(attachment, reportFileId)
            } catch (e: ProcessCanceledException) {
                throw e
            } catch (e: Throwable) {
                LOG.error(e)
                null
            }
        }.toMap()
    }

    /**
     * Uses a begin, parts, end sequence on the submitter, and all three calls must use the same
     * fileGuid, encrypted filename and dumpId. The file name and every part are encrypted with the
     * same encryptor. The stream is closed by use when the loop ends or throws.
     */
    private fun uploadAttachment(fileGuid: String, filename: String, attachmentContent: InputStream, dumpId: String, uploadEncryptor: DotNetExceptionEncrypter): String {
        val filenameEncrypted = uploadEncryptor.encrypt(filename)
        submitter.beginFileUpload(fileGuid, filenameEncrypted, dumpId)
        attachmentContent.use { stream ->
            var totalBytes = 0
            // Reads in 512 KiB chunks, so each uploaded part encodes at most 524288 raw bytes. For
            // example, a 1,200,000-byte file is sent as parts of 524288, 524288 and 151424 bytes.
            val buffer = ByteArray(512 * 1024)
            while (true) {
                ProgressManager.checkCanceled()

                val bytesRead = stream.read(buffer)
                if (bytesRead > 0) {
                    // Only the bytes actually read are encoded, because the buffer may still hold
                    // data from a longer earlier read.
                    val encodedPart = Base64.getEncoder().encodeToString(buffer.copyOfRange(0, bytesRead))
                    val encodedPartEncrypted = uploadEncryptor.encrypt(encodedPart)
                    submitter.uploadFilePart(fileGuid, filenameEncrypted, dumpId, encodedPartEncrypted)
                    // totalBytes counts raw bytes, not the Base64 or encrypted length. In the
                    // example above, endFileUpload receives 1,200,000.
                    totalBytes += bytesRead
                }
                // The loop ends when read reports the end of the stream.
                if (bytesRead <= 0) {
                    break
                }
            }

            return submitter.endFileUpload(fileGuid, filenameEncrypted, dumpId, totalBytes)
        }
    }

    /** Returns true if the credentials verify or false if there was an error: wrong login/password */
    private fun checkCredentials(login: String?, uploadEncryptor: DotNetExceptionEncrypter, password: String?, dumpId: String): Boolean {
        // A null password is sent as an encrypted empty string, and a null login as an empty
        // string. The check passes only if the service answers "ok", ignoring case.
        val passwordEncrypted = uploadEncryptor.encrypt(password ?: "")
        val result = submitter.verifyCredentials(login ?: "", passwordEncrypted, dumpId)
        return result.equals("ok", ignoreCase = true)
    }

    /**
     * Wraps the exception text from getExceptionText in a full report. The report has a product
     * and build header, plugin details, the last action id, application flags, OS and Java
     * properties, and display scaling. The summary and sensitive data are passed through
     * unchanged.
     */
    private fun createSummaryAndText(event: IdeaLoggingEvent): ExceptionSummaryAndText {

        val throwable: Throwable? = event.throwable
        val text = StringBuilder()

        val appInfo = ApplicationInfoEx.getInstanceEx()
        val namesInfo = ApplicationNamesInfo.getInstance()
        val application = ApplicationManager.getApplication()

        text.append("Vendor ").append(namesInfo.getFullProductName()).append(' ').
                append(appInfo.getMajorVersion()).append('.').append(appInfo.getMinorVersion()).
                append(" Build ").append(appInfo.getApiVersion()).append(" Date ").append(DateFormatUtil.getIso8601Format().format(appInfo.getBuildDate().getTime())).
                appendln()

        if (throwable != null) {
            val pluginId = IdeErrorsDialog.findPluginId(throwable)
            if (pluginId != null) {
                val ideaPluginDescriptor = PluginManager.getPlugin(pluginId)
                // Plugin name and version are added only when the throwable is traced to a plugin
                // that is not bundled with the IDE.
                if (ideaPluginDescriptor != null && !ideaPluginDescriptor.isBundled()) {
                    text.appendln()
                    text.append("Plugin Name: " + ideaPluginDescriptor.getName()).appendln()
                    text.append("Plugin Version: " + ideaPluginDescriptor.getVersion()).appendln()
                }
            }
        }

        val exceptionSummaryAndText = getExceptionText(event)

        text.appendln()
        text.append(exceptionSummaryAndText.text).appendln()

        text.appendln()
        text.append("last.action = " + IdeaLogger.ourLastActionId).appendln()

        text.appendln()
        text.append("app.eap = " + appInfo.isEAP()).appendln()
        text.append("app.internal = " + application.isInternal()).appendln()
        text.append("app.build = " + appInfo.getApiVersion()).appendln()
        text.append("app.version.major = " + appInfo.getMajorVersion()).appendln()
        text.append("app.version.minor = " + appInfo.getMinorVersion()).appendln()
        text.append("app.build.date = " + DateFormatUtil.getIso8601Format().format(appInfo.getBuildDate().getTime())).appendln()
        text.append("app.build.date.release = " + DateFormatUtil.getIso8601Format().format(appInfo.getMajorReleaseBuildDate().getTime())).appendln()
        text.append("app.build.date.release = " + DateFormatUtil.getIso8601Format().format(appInfo.getMajorReleaseBuildDate().getTime())).appendln()
        text.append("app.compilation.timestamp = " + IdeaLogger.getOurCompilationTimestamp()).appendln()
        text.append("app.product.code = " + appInfo.getBuild().getProductCode()).appendln()

        text.appendln()
        text.append("os.name = " + SystemProperties.getOsName()).appendln()
        text.append("java.version = " + SystemProperties.getJavaVersion()).appendln()
        text.append("java.vm.vendor = " + SystemProperties.getJavaVmVendor()).appendln()

        text.appendln()
        text.append("UIUtil.isRetina = " + UIUtil.isRetina()).appendln()
        text.append("UIUtil.isAppleRetina = " + UIUtil.isAppleRetina()).appendln()
        text.append("JBUI.isHiDPI() = " + JBUI.isUsrHiDPI()).appendln()
        // The reported factor is 2 when either HiDPI check is true, and 1 otherwise.
        val scaleFactor = when {
            JBUI.isUsrHiDPI() || UIUtil.isRetina() -> 2
            else                           -> 1
        }
        text.append("ImageScaleFactor = " + scaleFactor).appendln()

        return ExceptionSummaryAndText(exceptionSummaryAndText.summary, text.toString(), exceptionSummaryAndText.sensitiveData)
    }

    private fun createSubmitTask(encryptedLogin: String?,
                                 encryptedPassword: String?,
                                 parentComponent: Component,
                                 events: Array<out IdeaLoggingEvent>,
                                 additionalInfo: String?,
                                 project: Project?,
                                 success: (String) -> Unit,
                                 error: (Throwable) -> Unit): Task.Backgroundable {
        // The task is cancellable and always runs in the background. The same Task object is used
        // with or without a progress dialog (see runSubmitTask).
        return object : Task.Backgroundable(project,
                "Submitting exceptions",
                true,
                PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            override fun run(indicator: ProgressIndicator) {
                try {
                    // The endpoint is fetched again on every run, including retries, so a service
                    // in maintenance is reported through the error callback before anything is
                    // uploaded.
                    val endpoint = fetchEndpointStatus()
                    if (endpoint is EndpointStatus.MaintenanceOrError) {
                        error(endpoint.exception)
                        return
                    }
                    // The cast is sound because EndpointStatus has only these two subclasses and
                    // MaintenanceOrError has already returned.
                    val url = (endpoint as EndpointStatus.Ready).url
                    val dumpId = UUID.randomUUID().toString()
                    val uploadEncryptor = DotNetExceptionEncrypter()
                    // Credentials are checked once per submission and only when a login is
                    // present. A failed check stops the submission before any attachment is
                    // uploaded.
                    if (encryptedLogin != null && !checkCredentials(encryptedLogin, uploadEncryptor, encryptedPassword, dumpId)) {
                        error(RuntimeException("Wrong login or password"))
                        return
                    }
                    // Events are sent one by one. If one fails, the catch below reports the error
                    // and the remaining events are not sent.
                    for (event in events) {
                        indicator.checkCanceled()
                        val summaryAndText = createSummaryAndText(event)
                        val uploadedAttachments = uploadAttachments(collectAttachments(event), dumpId, uploadEncryptor)
                        // Attachments must be uploaded before the request is written, because the
                        // request refers to them by the ids the server returned.
                        val request = requestWriter.writeRequest(summaryAndText, additionalInfo, uploadedAttachments, dumpId, uploadEncryptor)
                        val response = submitter.submitException(url, request)
                        success(responseDecoder.readResponse(response))
                    }
                } catch (e: ProcessCanceledException) {
                    throw e
                } catch (e: Throwable) {
                    error(e)
                }
            }
        }
    }

    private fun fetchEndpointStatus(): EndpointStatus {
        // The URL is built outside the try block so that it can be named in the log and in the
        // wrapped error.
        val url = URL(configUrl)
        return try {
            val result = HttpRequests.request(configUrl).connect(HttpRequests.RequestProcessor<EndpointStatus> { request ->
                val factory = DocumentBuilderFactory.newInstance()
                // The parser rejects any document with a DOCTYPE declaration, and entity
                // references and XInclude are not expanded, so only plain XML content is read.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                factory.isExpandEntityReferences = false
                factory.isXIncludeAware = false
                val document = factory.newDocumentBuilder().parse(request.inputStream)
                // The whole text content of the root element is used as the submission URL.
                EndpointStatus.Ready(document.documentElement.textContent)
            })

            result

        } catch (e: Throwable) {
            LOG.warn("Error fetching EA service configuration file $url", e)
            EndpointStatus.MaintenanceOrError(RuntimeException("Error fetching EA service configuration file $url: ${e.message}", e))
        }
    }

    @Messages.YesNoResult
    private fun showYesNoDialog(parentComponent: Component,
                                project: Project?,
                                message: String,
                                title: String,
                                icon: Icon): Int {
        // The prompt is anchored to the parent component while it is on screen, and to the project
        // otherwise. This covers the case where the error dialog has already closed.
        return if (parentComponent.isShowing) {
            Messages.showYesNoDialog(parentComponent, message, title, icon)
        }
        else {
            Messages.showYesNoDialog(project, message, title, icon)
        }
    }

    /**
     * Fields are pre-filled from stored credentials. The "remember" box starts checked when no
     * user name is stored, or when a non-empty password is stored.
     */
    fun showJetBrainsAccountOrSubmitAnonymousDialog(parent: Component, project: Project? = null): DialogWrapper {
        val credentials: Credentials? = getCredentials()

        val loginField = JTextField(credentials?.userName)
        val passwordField = JPasswordField(credentials?.password?.toString())
        val checkBox = CheckBox(CommonBundle.message("checkbox.remember.password"),
                selected = credentials?.userName == null || !credentials.password.isNullOrEmpty())

        val excText = """Login to JetBrains Account to get notified when the submitted
                        |exceptions are fixed.""".trimMargin()
        val accountPanel = panel {
            noteRow(excText)
            row(Label("Username:")) { loginField() }
            row(Label("Password:")) { passwordField() }
            row {
                checkBox()
                right {
                    link("Forgot password?") {
                        BrowserUtil.browse("https://account.vendor.example/forgot-password?username=" +
                                URLEncoder.encode(loginField.text.trim(), "UTF-8"))
                    }
                }
            }
            noteRow("Do not have an account? <a href=\"https://account.vendor.example/login?signup\">Sign Up</a>")
        }

        val dlg = object : DialogWrapper(project, parent, true, DialogWrapper.IdeModalityType.IDE) {
            init {
                title = "JetBrains Account"
                setOKButtonText("Log In")
                setCancelButtonText("Submit Anonymously")
                init()
            }

            override fun createCenterPanel(): JComponent = accountPanel

            // Focus goes to the password field when a user name is already known.
            override fun getPreferredFocusedComponent(): JComponent =
                    if (credentials?.userName == null) loginField else passwordField

            // Credentials are saved only for a non-blank user name. The third argument keeps them
            // in memory only when the "remember" box is unchecked. Cancelling ("Submit
            // Anonymously") saves nothing.
            override fun doOKAction() {
                val userName = loginField.text
                if (!userName.isNullOrBlank()) {
                    PasswordSafe.getInstance().set(CredentialAttributes(serviceName, userName),
                            Credentials(userName, passwordField.password),
                            !checkBox.isSelected)
                }
                super.doOKAction()
            }
        }

        return dlg
    }

    /**
     * Possible endpoint states are: ready (with value) and not available (maintenance/not available with reason).
     */
    private sealed class EndpointStatus {
        /** Endpoint is ready to process new submissions. */
        class Ready(val url: String): EndpointStatus()
        /** Endpoint is not healthy: maintenance is in progress, network or protocol error. */
        class MaintenanceOrError(val exception: Throwable): EndpointStatus()
    }
}
