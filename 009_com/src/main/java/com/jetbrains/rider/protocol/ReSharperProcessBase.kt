/*
 * Launches and supervises the backend process of the IDE. start builds a command line and
 * environment from system properties, environment variables, subclass-supplied values and IDE
 * state, then starts the process with piped output and attaches a termination listener. The
 * listener tells a requested stop, signalled through requestShutdown, apart from an unexpected
 * exit, which triggers crash-report collection, error logging and a recovery dialog. waitFor waits
 * for the process, dumps its threads and kills it after the timeout, then hands control back on
 * the UI thread. start has to run before waitFor, because the handler property is only assigned
 * there, and the companion's counter is shared by all instances so that only the first launch in
 * this JVM clears caches and patches the log configuration.
 */
package com.jetbrains.rider.protocol

import com.intellij.BundleBase
import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.ide.actions.ReportFeedbackService
import com.intellij.ide.actions.RevealFileAction
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.internal.statistic.DeviceIdManager
import com.intellij.internal.statistic.eventLog.EventLogConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.PermanentInstallationID
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.ex.MessagesEx
import com.intellij.openapi.util.BuildNumber
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.ide.customization.ExternalProductResourceUrls
import com.intellij.util.MathUtil
import com.intellij.util.SystemProperties
import com.intellij.util.ui.UIUtil
import com.intellij.util.xml.dom.XmlElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.util.idea.toIOFile
import com.jetbrains.rider.NetCoreRuntime
import com.jetbrains.rider.NetCoreUtil
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.clrmd.CollectThreadDumpRequest
import com.jetbrains.rider.clrmd.requestThreadDumpForClrProcessesBlocking
import com.jetbrains.rider.cpp.DisableCppAction
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilingProcesses
import com.jetbrains.rider.inTests.applicationIsPlayBackTestMode
import com.jetbrains.rider.model.SnapshotKind
import com.jetbrains.rider.settings.RdClientDotnetBundle
import kotlinx.coroutines.launch
import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.nio.file.Paths
import java.text.MessageFormat
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.SAXParseException

abstract class ReSharperProcessBase(val lifetime: Lifetime, private val serverPort: Int, private val killedEbs: Long? = null) {

    /**
     * Assigned only in start once the process has launched; reading it before that, for example
     * from waitFor, throws because the property is lateinit.
     */
    lateinit var resharperProcessHandler: BaseOSProcessHandler
    /**
     * Set by requestShutdown before the backend is stopped on purpose; the termination listener
     * reads it to treat the exit as expected instead of as a crash.
     */
    protected val requestShutdown: AtomicBoolean = AtomicBoolean(false)

    /**
     * Written to a temporary descriptor file in start; when both this and dotNetPluginsExtraDirs
     * are empty, the descriptor file is not passed to the backend.
     */
    abstract val dotNetPluginsXmlDescriptor: String
    abstract val dotNetPluginsExtraDirs: String
    abstract val extraFlags : List<String>
    abstract val extraEnvVars: Map<String, String>

    /**
     * Runs after every other variable, extraEnvVars included, has been put into the child
     * environment, so these two keys are removed from the backend whatever source set them.
     */
    private fun sanitizeEnvironment(env: MutableMap<String, String>) {
        env.remove("QODANA_LICENSE")
        env.remove("QODANA_TOKEN")
    }

    /**
     * Clears the host system directory only for the first backend of this JVM and only when the
     * invalidate flag file exists. Because the flag sits inside that directory, deleting the
     * directory also deletes the flag, so the next start does not clear again. A failed or partial
     * delete is logged and the launch continues.
     */
    private fun prepareReSharperHostSystemDir(environment: MutableMap<String, String>, isFirstReSharperHost: Boolean) {
        val systemDir = resharperHostSystemDir.value
        if (isFirstReSharperHost && resharperHostSystemInvalidateFlag.value.exists()) {
            logger.info("Found invalidate caches flag for R# host caches")
            logger.info("Erasing directory '$systemDir'")

            try {
                if (!FileUtil.delete(systemDir)) {
                    logger.error("Directory '${systemDir}' wasn't fully deleted")
                }
            } catch (t: Throwable) {
                logger.error("Unable to delete ReSharperHost caches directory '$systemDir': ${t.message}", t)
            }
        }

        // Recreated unconditionally, so the backend finds the directory even right after it was
        // erased; the three exported paths below are subdirectories of it.
        systemDir.mkdirs()
        if (BundleBase.SHOW_LOCALIZED_MESSAGES)
            environment["JET_I18N_DEBUG"] = "true"
        environment["JET_LOCAL_APPDATA_DIR"] = systemDir.resolve("local").absolutePath
        environment["JET_ROAMING_APPDATA_DIR"] = systemDir.resolve("roaming").absolutePath
        environment["JET_TEMP_DIR"] = systemDir.resolve("temp").absolutePath
    }

    /**
     * With async true the wait runs on a pooled thread and waitFor returns at once; otherwise the
     * caller blocks for up to shutdownTimeout, 60000 ms. afterShutdown runs from the finally
     * block, so it runs whether the wait succeeded, timed out or threw.
     */
    fun waitFor(async: Boolean, afterShutdown: () -> Unit) {
        val app = ApplicationManager.getApplication()

        val shutdownAction = {
            try {
                // wait for the process to exit, kill it on timeout
                if (!resharperProcessHandler.isProcessTerminated && !resharperProcessHandler.waitFor(shutdownTimeout)) {
                    // The thread dump is requested before destroyProcess, while the process can
                    // still be inspected; the logged text reads "...within 60000 ms and will be
                    // killed".
                    val pid = resharperProcessHandler.process.pid()
                    val message = "Rider backend process (PID: $pid) has not gracefully exited within $shutdownTimeout"
                    logger.error("$message ms and will be killed")

                    requestThreadDumpForClrProcessesBlocking(
                        CollectThreadDumpRequest.automaticAllowMainThread(message), pid
                    )
                    resharperProcessHandler.destroyProcess()
                }
            }
            finally {
                // the callback always runs on the EDT
                if (app.isDispatchThread) {
                    afterShutdown()
                }
                else {
                    app.invokeLater {
                        afterShutdown()
                    }
                }
            }
        }

        if (async) {
            app.executeOnPooledThread {
                shutdownAction()
            }
        }
        else {
            shutdownAction()
        }
    }

    private fun copyReSharperSettings() {
        val isEnabled = SystemProperties.getBooleanProperty("rider.enable.resharper.import", true)
        if (!isEnabled) {
            logger.info("rider.enable.resharper.import is false, skip ReSharper setting import.")
            return
        }

        if (!applicationIsPlayBackTestMode && !isUnitTesting) {
            if (!shouldImportReSharperSettings) {
                logger.info("Should not import resharper settings")
                return
            }

            logger.info("Starting resharper settings import")

            if (!SystemInfo.isWindows) {
                return
            }

            val globalSettingsStorageFile = "GlobalSettingsStorage.DotSettings"
            val riderGlobalSettingsStorage = resharperHostConfigDir.value.resolve(globalSettingsStorageFile)
            // An existing target is not overwritten, so settings already in the host config
            // directory take precedence over the shared file.
            if (riderGlobalSettingsStorage.exists()) {
                logger.info("Global settings file already exists for Rider => skipping copying resharper settings")
                return
            }

            val appdata = System.getenv("APPDATA")
            if (appdata == null) {
                logger.error("%APPDATA% is not defined => skipping copying resharper settings")
                return
            }

            val resharperGlobalSettingsStorage = FileUtil.join(appdata, "JetBrains", "Shared", "vAny", globalSettingsStorageFile).toIOFile()
            if (!resharperGlobalSettingsStorage.exists()) {
                logger.info("Global settings file (for ReSharper and .NET products) is not found at $resharperGlobalSettingsStorage => skipping copying resharper settings")
                return
            }

            try {
                resharperGlobalSettingsStorage.copyTo(riderGlobalSettingsStorage)
            }
            catch (t: Throwable) {
                logger.error("Unable to copy resharper settings from $resharperGlobalSettingsStorage to $riderGlobalSettingsStorage", t)
            }
        }
        else {
            logger.info("Should not import resharper settings due to test environment")
        }
    }

    /**
     * Must be called before the backend is stopped on purpose; otherwise the listener in start
     * reports its exit as a crash and shows the failure dialog.
     */
    fun requestShutdown() {
        requestShutdown.set(true)
    }

    abstract val isInternal: Boolean
    abstract val isUnitTesting: Boolean

    /**
     * On macOS only, a background thread polls the user's crash-report folder up to ten times, 500
     * ms apart, for a recent report of the exited process. A match is copied into
     * DiagnosticReports under the log directory and attached to an error log entry, and then the
     * thread stops. A terminated lifetime also stops it, and other platforms return at once.
     */
    fun tryMoveDiagnosticReportToLogFolder(pid: Long, lifetime: Lifetime) {
        if (!SystemInfo.isMac) {
            return
        }

        // Holds the paths seen on any attempt, so each file is read only once; a file rejected as
        // too old, misnamed or for another PID is not examined again.
        val scannedFiles = mutableSetOf<String>()
        val pidStr = pid.toString()
        // For a first line such as "Process: dotnet [4242]" the group captures 4242, which is then
        // compared with pid.
        val pidRegex = Regex("""Process:\s+dotnet\s\[(\d+)]""")
        val logDirectory = RiderEnvironment.getLogDirectory().resolve("DiagnosticReports")

        thread(start = true) {
            for (i in 1..10) {
                Thread.sleep(500)
                if (lifetime.isNotAlive) return@thread
                logger.info("Attempt $i to attach crash report")
                try {
                    val reports = File(System.getProperty("user.home"), "Library/Logs/DiagnosticReports").walk()
                    for (reportFile in reports) {
                        if (lifetime.isNotAlive) return@thread
                        if (scannedFiles.contains(reportFile.absolutePath)) continue
                        scannedFiles.add(reportFile.absolutePath)
                        // Only .crash files modified within the last 60000 ms count, which leaves
                        // out reports older than the current crash.
                        if (reportFile.extension == "crash" && System.currentTimeMillis() - reportFile.lastModified() <= 60_000) {
                            if (!reportFile.name.startsWith("dotnet_")) continue
                            val firstLine = reportFile.bufferedReader().use { it.readLine() }
                            println(firstLine)
                            val pidMatch = pidRegex.find(firstLine!!) ?: continue
                            if (pidMatch.groupValues[1] == pidStr) {
                                if (!logDirectory.exists()) {
                                    logDirectory.mkdirs()
                                }

                                val backendCrashReport = logDirectory.resolve(reportFile.name)
                                reportFile.copyTo(backendCrashReport)

                                logger.error(
                                    "Rider backend crashed",
                                    Attachment(reportFile.name, reportFile.readText())
                                )
                                return@thread
                            }
                        }
                    }
                } catch (e: ProcessCanceledException) {
                    // Cancellation exceptions are rethrown and end the thread. Any other failure
                    // is logged as a warning and the next attempt proceeds.
                    throw e
                } catch (e: CancellationException) {
                    throw e
                } catch (e : Throwable) {
                    logger.warn(null, e)
                }
            }
        }
    }

    /**
     * The file is deleted when this object's lifetime terminates, not the caller's; a failed
     * delete is only logged.
     */
    private fun createTemporaryLifetimedFile(prefix: String, suffix: String): File {
        val file = FileUtil.createTempFile(prefix, suffix)
        lifetime.onTermination {
            try {
                file.delete()
            } catch (ex: Throwable) {
                logger.warn("Can't delete $file", ex)
            }
        }
        return file
    }

    /**
     * isPidIncludedInLogFileName decides whether the -out and -err log names built in start carry
     * the start time and PID or the fixed base "backend".
     */
    data class BackendLogConfiguration(
        val isPidIncludedInLogFileName: Boolean,
        val logConfigurationFilePath: Path
    )

    private fun getBackendLogConfig(isFirstRiderBackend: Boolean): BackendLogConfiguration {
        // Use RESHARPER_LOG_CONF as a trigger for using backend log config
        val envVar = System.getenv("RESHARPER_LOG_CONF")
        if (!envVar.isNullOrBlank()) {
            val path = Paths.get(envVar)
            return BackendLogConfiguration(true, path)
        }

        if (isFirstRiderBackend && PluginManagerCore.isRunningFromSources() && !isUnitTesting) {
            val backendLogConfigFile = patchBackendConfigFile(RiderEnvironment.getBackendLogXmlPath())
            return BackendLogConfiguration(false, backendLogConfigFile)
        }
        return BackendLogConfiguration(true, RiderEnvironment.getBackendLogXmlPath())
    }

    private fun patchBackendConfigFile(inputFile: Path): Path {
        val patchedContent: Document

        try {
            val factory = DocumentBuilderFactory.newInstance()
            // External entities and external DTD loading are switched off, so parsing reads only
            // the given file.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            factory.isExpandEntityReferences = false
            val builder = factory.newDocumentBuilder()
            val document = builder.parse(inputFile.toFile())

            val xPathFactory = XPathFactory.newInstance()
            val appendersToReplace = listOf(
                Pair("file_verbose", "{env.RESHARPER_HOST_LOG_DIR}/backend.log"),
                Pair("file_protocol", "{env.RESHARPER_HOST_LOG_DIR}/backend-protocol.log")
            )
            var anyReplaced = false
            for ((appenderName, logFilePath) in appendersToReplace) {
                val xPathExpression =
                    xPathFactory.newXPath().compile("/configuration/appender[@name='$appenderName']/arg")
                // Only the first node the XPath matches is changed. A missing appender is logged,
                // and the other appender is still tried.
                val node = xPathExpression.evaluate(document, XPathConstants.NODE) as? Node
                if (node == null) {
                    logger.warn("Cannot find $appenderName appender in config file \"$inputFile\".")
                    continue
                }

                node.textContent = logFilePath
                anyReplaced = true
            }
            if (!anyReplaced) {
                return inputFile
            }
            patchedContent = document
        }
        catch (e: SAXParseException) {
            logger.error("Unable to parse the log configuration at \"$inputFile\".", e)
            return inputFile
        }

        // write the patched config file
        val tempConfigFile = createTemporaryLifetimedFile("riderBackendLogConfig", ".xml")
        tempConfigFile.outputStream().use {
            it.writer().use { writer ->
                val transformer = TransformerFactory.newInstance().newTransformer()
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
                transformer.setOutputProperty(OutputKeys.INDENT, "no")
                transformer.transform(DOMSource(patchedContent), StreamResult(writer))
            }
        }
        logger.info("Temporary backend configuration file emitted at \"$tempConfigFile\".")
        return tempConfigFile.toPath()
    }

    /**
     * Builds and launches the backend, and the order of steps matters. Wrappers that prefix the
     * command come before the flags appended at the end. The environment is sanitized after all
     * variables are set and the locale is added last. The listener is registered before
     * startNotify. When the executable cannot be found, the error message is stored under
     * protocolManagerErrorKey, logged, and start returns without a process.
     */
    fun start() {
        copyReSharperSettings()

        val executable: String
        try {
            executable = RiderEnvironment.getRiderBackendExecutable().path
        }
        catch (ex: Exception) {
            ApplicationManager.getApplication().putUserData(ProtocolKeys.protocolManagerErrorKey, ex.message)
            logger.error(ex)
            return
        }

        val processBuilder = RiderEnvironment.createProcessBuilderForAssembly(executable)

        // The three launch modes are checked in this order and only one applies. With
        // dotcover.enabled, the first command element is dropped and a coverage-runner invocation
        // is appended, naming the executable as /TargetExecutable. Its trailing "--" places the
        // flags appended below after the separator.
        if (System.getProperty("dotcover.enabled") == "true") {
            // For example, with no dotcover.output.path and a nanoTime of 123, the template is
            // <log dir>/dotcover/123. The outputs are then 123.html or 123.dcvr, plus 123.log.
            val reportFileNameTemplate = (System.getProperty("dotcover.output.path") ?: RiderEnvironment.getLogDirectory().resolve("dotcover").absolutePath) + "${File.separator}${System.nanoTime()}"
            processBuilder.command().removeAt(0)
            processBuilder.command().add(System.getProperty("dotcover.exe.path"))
            processBuilder.command().add("cover")
            processBuilder.command().add("/TargetExecutable=$executable")
            if (System.getProperty("dotcover.report.type") == "dcvr")
                processBuilder.command().add("/Output=$reportFileNameTemplate.dcvr")
            else {
                processBuilder.command().add("/Output=$reportFileNameTemplate.html")
                processBuilder.command().add("/ReportType=\"HTML\"")
                processBuilder.command().add(if (System.getProperty("dotcover.sources.search.paths") != null) "/SourcesSearchPaths=" + System.getProperty("dotcover.sources.search.paths") else "/SourcesSearchPaths=" + PathManager.getHomePath() + "\\..\\")
            }
            processBuilder.command().add("/LogFile=$reportFileNameTemplate.log")
            processBuilder.command().add("/LogLevel=Verbose")
            processBuilder.command().add("/ProcessFilters=+:JetBrains*")
            processBuilder.command().add("--")
        }
        else if (System.getenv("RESHARPER_HOST_DEBUG_SELF_CMD_LINE") != null) {
            // The variable's newline-separated parts are placed in front of "--" and the original
            // command. For example, "a\nb" with command [x] gives [a, b, --, x].
            processBuilder.command().add(0, "--")
            val debuggerWorkerCommandLine = System.getenv("RESHARPER_HOST_DEBUG_SELF_CMD_LINE")
            logger.info("RESHARPER_HOST_DEBUG_SELF_CMD_LINE: $debuggerWorkerCommandLine")
            processBuilder.command().addAll(0, debuggerWorkerCommandLine.split('\n'))
        }
        else if (tryGetSnapshotKind() != null) {
            // Set through the rider.backend.JET_RUN_WITH_SNAPSHOT property; the profiler then
            // wraps the command, see withBackendProfiling.
            processBuilder.withBackendProfiling()
        }

        // Flags appended from here on come after any wrapper's "--" separator.
        processBuilder.command().add("--Port=$serverPort")
        if (isUnitTesting) {
            processBuilder.command().add("--UnitTests")
        }
        if (applicationIsPlayBackTestMode) {
            processBuilder.command().add("--PerfTests")
        }

        if(isInternal) {
            processBuilder.command().add("--Internal")
        }

        for (flag in extraFlags) {
            processBuilder.command().add(flag)
        }

        for ((key, value) in extraEnvVars) {
            processBuilder.environment()[key] = value
        }

        // the descriptor file is always written, but passed to the backend only when there is something to deploy
        val pluginXmlDescriptorFileName = createTemporaryLifetimedFile("AdditionalDeployedPackages", ".xml")
        val pluginXmlDescriptor = dotNetPluginsXmlDescriptor
        pluginXmlDescriptorFileName.writeText(pluginXmlDescriptor)
        val pluginXmlDescriptorExtraDirs = dotNetPluginsExtraDirs
        if(pluginXmlDescriptor != "" || pluginXmlDescriptorExtraDirs != "") {
            processBuilder.environment()["JET_ADDITIONAL_DEPLOYED_PACKAGES_FILE"] = pluginXmlDescriptorFileName.absolutePath
            processBuilder.environment()["RIDER_PLUGIN_ADDITIONAL_PROBING_PATHS"] = pluginXmlDescriptorExtraDirs
        }

        // processIdIncrement is shared by all instances, so only the first start in this JVM sees
        // 0. Only that call may clear the host caches and patch the log configuration.
        val isFirstReSharperHost = processIdIncrement++ == 0
        val backendLogConfiguration = getBackendLogConfig(isFirstReSharperHost)
        processBuilder.environment()["RESHARPER_LOG_CONF"] = backendLogConfiguration.logConfigurationFilePath.toString()

        val overriddenReSharperSettingsDir = getPathForBackendSettings()
        processBuilder.environment()["RESHARPER_HOST_CONFIG_DIR"] = overriddenReSharperSettingsDir
        processBuilder.environment()["RESHARPER_HOST_LOG_DIR"] = RiderEnvironment.getLogDirectory().absolutePath
        processBuilder.environment()["RESHARPER_HOST_PARENT_PROCESS_PID"] = ProcessHandle.current().pid().toString()
        if (!DisableCppAction.enabledCpp) {
            processBuilder.environment()["RESHARPER_CPP_DISABLE"] = "True"
        }

        // Version and build details are optional. A failure while reading them is swallowed, and
        // the affected variables are simply absent.
        try {
            val version = VersionRecord()
            version.loadState(ApplicationNamesInfo.initAndGetRawData())
            processBuilder.environment()["RESHARPER_REPORT_VERSION"] = version.fullVersion
        } catch (t : Throwable) {}

        try {
            val build = ApplicationInfoImpl.getShadowInstance().build
            processBuilder.environment()["RESHARPER_FUS_BUILD"] = build.asBuildNumber()
            val productCode = with(build.productCode) {
                assert(length < 10)
                this
            }
            processBuilder.environment()["RESHARPER_FRONT_PRODUCT_CODE"] = productCode
        } catch (t: Throwable) {
        }

        // Usage-statistics settings. A failure anywhere in this block is logged, the variables not
        // yet set are skipped, and the launch continues.
        try {
            processBuilder.environment()["JET_HEADLESS_MODE"] = if (AppMode.isHeadless()) "true" else "false"
            if (AppMode.isHeadless()) {
                processBuilder.environment()["RESHARPER_FUS_HEADLESS"] = "true"
            }
            // The salt bytes are passed Base64-encoded because environment values are text.
            processBuilder.environment()["RESHARPER_FUS_SALT"] = EventLogConfiguration.getOrGenerateSaltFromPrefs("FUS").let {
                Base64.getEncoder().encodeToString(it)
            }
            processBuilder.environment()["RESHARPER_FUS_SESSION"] = EventLogConfiguration.defaultSessionId

            killedEbs?.let {
                processBuilder.environment()["RESHARPER_FUS_IGNOREPID"] = it.toString()
            }

            // Bucket, device id and user id are passed only in non-headless runs. The bucket is
            // derived from the same device id, see getBucket.
            if (!AppMode.isHeadless()) {
                getBucket()?.let {
                    processBuilder.environment()["RESHARPER_FUS_BUCKET"] = it.toString()
                }
                getOrGenerateDeviceId()?.let {
                    processBuilder.environment()["RESHARPER_FUS_DEVICEID"] = it
                }
                processBuilder.environment()["RESHARPER_FUS_USERID"] = PermanentInstallationID.get()
            }

            // Only for internal runs: either of two recorder test properties turns on
            // JETBRAINS_FUS_TRACE, and fus.internal.disable.data.submit turns submission off.
            if (isInternal) {
                if (java.lang.Boolean.getBoolean(PlaybackCrash.IDEA_FUS_RECORDER_INTERNAL_MODE)) {
                    processBuilder.environment()["JETBRAINS_FUS_TRACE"] = "true"
                } else if (!System.getProperty(PlaybackCrash.IDEA_RECORDER_INTERNAL_MODE).isNullOrBlank()) {
                    processBuilder.environment()["JETBRAINS_FUS_TRACE"] = "true"
                }

                if (SystemProperties.getBooleanProperty("fus.internal.disable.data.submit", false)) {
                    processBuilder.environment()["JETBRAINS_FUS_DISABLE_DATA_SUBMIT"] = "true"
                }
            }
        } catch (t: Throwable) {
            logger.error(t)
        }

        val overrideReSharperPaths = overriddenReSharperSettingsDir.isNotEmpty()
        // the system dir is prepared only when the settings dir is overridden
        if (overrideReSharperPaths) {
            prepareReSharperHostSystemDir(processBuilder.environment(), isFirstReSharperHost)
        }

        processBuilder.environment().apply {
            sanitizeEnvironment(this)
        }

        // do this after we have prepared the environment for the backend
        processBuilder.environment().apply {
            LocaleHelper.getLocale()?.let {
                this["JET_BACKEND_CULTURE"] = it
            }
        }

        // The logged command line is joined with plain spaces and no quoting.
        val commandLine = processBuilder.command().joinToString(" ")
        logger.info("Start $commandLine")
        // The working directory and every environment variable are written only at trace level.
        if (logger.isTraceEnabled) {
            logger.trace("Working directory: " + processBuilder.directory())
            if (processBuilder.environment().isNotEmpty()) {
                logger.trace("Environment variables: ")
            }
            for ((k, v) in processBuilder.environment()) {
                logger.trace("  $k=$v")
            }
        }
        // stdout and stderr are piped to this process instead of being inherited; outFile and
        // errFile go to the handler built below.
        processBuilder.redirectOutput(ProcessBuilder.Redirect.PIPE)
        processBuilder.redirectError(ProcessBuilder.Redirect.PIPE)
        val process = processBuilder.start()
        val pid = process.pid()

        if (FileUtil.createDirectory(RiderEnvironment.getLogDirectory())) {
            logger.info("Log directory created: ${RiderEnvironment.getLogDirectory()}")
        }

        // For example, with PID names and an unknown start time for PID 4242, the files are
        // backend.0000-00-00_0000.4242-out.log and -err.log. Without PID names they are
        // backend-out.log and backend-err.log.
        val backendLogFileNameBase = if(backendLogConfiguration.isPidIncludedInLogFileName) defaultLogFileNameBase(process.toHandle()) else "backend"
        val outFile = File(RiderEnvironment.getLogDirectory(), "$backendLogFileNameBase-out.log")
        val errFile = File(RiderEnvironment.getLogDirectory(), "$backendLogFileNameBase-err.log")

        resharperProcessHandler = ReSharperProcessBaseStartClosure5(process, commandLine, outFile, errFile)
        // Terminated by the listener when the process exits; it bounds the self-profiling
        // registration made below.
        val processDefinition = LifetimeDefinition()
        val processListener = object : ProcessAdapter() {
            override fun processTerminated(event: ProcessEvent) {
                // The listener removes itself first, so it handles a single termination.
                resharperProcessHandler.removeProcessListener(this)
                processDefinition.terminate()
                val exitCode = event.exitCode
                // An exit counts as a crash only when no shutdown was requested and the owning
                // lifetime is still alive. The err log is read in full and attached to the error
                // entry.
                if (!requestShutdown.get() && lifetime.isAlive) {
                    tryMoveDiagnosticReportToLogFolder(pid, lifetime)
                    logger.error("Rider host (PID = $pid) has unexpectedly exited with exit code $exitCode.", Attachment("backend-err.log",errFile.readText()))
                    // In playback test mode the IDE itself exits with BACKEND_CRASH_EXIT_CODE.
                    // When the PROCESS_REQUEST_TERMINATION variable names a directory, a file
                    // named after the IDE's PID and holding that code is written there first.
                    if (applicationIsPlayBackTestMode) {
                        logger.info("Perform exitProcess(${PlaybackCrash.BACKEND_CRASH_EXIT_CODE})")

                        val terminationDirectory = System.getenv(PlaybackCrash.PROCESS_REQUEST_TERMINATION_DIRECTORY)
                        if (terminationDirectory != null) {
                            File(terminationDirectory)
                                .resolve(/* relative = */ OSProcessUtil.getCurrentProcessId().toString())
                                .apply {
                                    logger.warn("Request force termination. file: $this")
                                    writeText(PlaybackCrash.BACKEND_CRASH_EXIT_CODE.toString())
                                }
                        }

                        exitProcess(PlaybackCrash.BACKEND_CRASH_EXIT_CODE)
                    }

                    // The dialog waits until the application has started. It lists the reasons
                    // returned by BackendCrashDiagnostics extensions, or shows a generic
                    // restart-and-support text when none returns one.
                    CriticalErrorApplicationTerminator.invokeLaterAfterAppStarted { appEx ->
                        // try to understand why backend crashed
                        val possibleReasons = BackendCrashDiagnostics.EP_NAME.extensions.asSequence().mapNotNull {
                            it.tryGetFailReason()
                        }.toList()

                        val message = buildString {
                            if (possibleReasons.isNotEmpty()) {
                                possibleReasons.forEach {
                                    append(it).append('\n')
                                }
                            }
                            else {
                                append(RdClientDotnetBundle.message("dialog.message.you.can.continue.to.work.but.full.functionality.will.be.available.after.restart")).append('\n')
                                append(RdClientDotnetBundle.message("dialog.message.please.contact.ide.support.attach.zipped.log.folder", ApplicationNamesInfo.getInstance().productName)).append('\n')
                            }
                        }
                        val title = RdClientDotnetBundle.message("dialog.title.critical.failure.has.occurred")

                        val selected = MessagesEx.showDialog(
                            message,
                            title,
                            arrayOf(
                                Messages.getOkButton(),
                                RdClientDotnetBundle.message("button.restart"),
                                RdClientDotnetBundle.message("button.contact.support"),
                                RdClientDotnetBundle.message("button.show.log.in", RevealFileAction.getFileManagerName())
                            ),
                            Messages.OK,
                            UIUtil.getErrorIcon()
                        )
                        // Button indexes follow the array order: 0 is OK and does nothing, 1
                        // restarts through appEx.exit, 2 opens support, and 3 reveals the err log
                        // in the file manager.
                        when (selected) {
                            1 -> appEx.exit(true, false, true)
                            2 -> contactSupport()
                            3 -> RevealFileAction.openFile(errFile)
                        }
                    }
                }
                else {
                    // A requested exit, or one after the lifetime ended, is logged at info level
                    // for exit code 0 and as a warning for any other code.
                    val message = "Rider host process has exited by request with exit code $exitCode"
                    if (exitCode == 0) {
                        logger.info(message)
                    }
                    else {
                        logger.warn(message)
                    }
                }
            }
        }

        // The listener is attached before startNotify so the termination event reaches it.
        resharperProcessHandler.addProcessListener(processListener)
        resharperProcessHandler.startNotify()

        RiderEnvironment.addRiderBackendProcess(resharperProcessHandler)

        // The process stays registered for self-profiling until processDefinition ends, that is,
        // until the listener sees the process terminate.
        DotnetSelfProfilingProcesses.add(processDefinition.lifetime, "Rider.Backend", resharperProcessHandler.process.pid().toInt())

        logger.info("Rider backend PID: ${process.pid()}")
        // The process can already have ended while start was still setting up; the log entry then
        // points to the err file.
        if (resharperProcessHandler.isProcessTerminated) logger.error("Rider host exited while initializing. See $errFile")
    }

    /**
     * Does nothing when no technical-support URL is configured; otherwise the work is launched in
     * the feedback service's coroutine scope.
     */
    private fun contactSupport() {
        ExternalProductResourceUrls.getInstance().technicalSupportUrl?.let { url ->
            service<ReportFeedbackService>().coroutineScope.launch(block = ReSharperProcessBaseContactSupportClosure1x1(url))
        }
    }

    /**
     * Prefixes the command with the profiler invocation when the property names a SnapshotKind
     * value, matched ignoring case. An unknown kind or a missing profiler executable is logged,
     * and the command is left unchanged.
     */
    private fun ProcessBuilder.withBackendProfiling() {
        // Off Windows the profiler runs through the bundled .NET runtime with two extra options,
        // so the list grows from four entries to seven.
        fun getArgs(profilerFile: File, kind: SnapshotKind, tempDir: File): List<String> {
            val args = listOf(profilerFile.canonicalPath, "start", "--profiling-type=$kind", "--save-to=$tempDir")
            if (SystemInfo.isWindows) {
                return args
            }
            val runtime = NetCoreRuntime.getBundledDotnetCoreRuntime(NetCoreUtil.getPlatformId())
            return mutableListOf(runtime).apply {
                addAll(args)
                add("--no-check-for-updates")
                add("--framework=NetCore")
            }
        }

        val snapshotKind = tryGetSnapshotKind()
        Logger.getInstance(ReSharperProcessBase::class.java).info("SnapshotKind: ${snapshotKind}")

        // Each run gets a new snapshot directory named after the kind and the current time. It is
        // created under rider.backend.JET_SNAPSHOT_DIR, or under <log dir>/BackendSnapshot when
        // that property is unset.
        val snapshotDir = File(System.getProperty("rider.backend.JET_SNAPSHOT_DIR") ?: RiderEnvironment.getLogDirectory().resolve("BackendSnapshot").absolutePath)
        Logger.getInstance(ReSharperProcessBase::class.java).info("snapshotDir: $snapshotDir")

        val customSelfProfilingToolLocation = DotnetSelfProfiler.defaultSelfProfilingToolLocation
        val kind = SnapshotKind.values().firstOrNull { it.name.equals(snapshotKind, ignoreCase = true) }
        if (kind != null) {
            val profilerFile = customSelfProfilingToolLocation.resolve("dottrace.exe")
            if (!profilerFile.exists()) {
                Logger.getInstance(ReSharperProcessBase::class.java).error("ProfilerFile: $profilerFile doesn't exist")
                return
            }

            val name = "$kind ${OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss"))}"
            val tempDir = FileUtil.createTempDirectory(snapshotDir, name, null , false)
            val args = getArgs(profilerFile, kind, tempDir)

            // For example, on Windows with command [e, x], inserting the four args gives [p,
            // start, type, save, e, x]. "--" then goes to index 5, right after e, giving [p,
            // start, type, save, e, --, x]. Off Windows args.size grows by three, so the same
            // expression still lands after e.
            command().addAll(0, args)
            command().add(args.size + 1, "--")
            environment()["RIDER_BACKEND_PROFILER_ADDITIONAL_PROBING_PATHS"] = DotnetSelfProfiler.riderBackendProfilerAdditionalProbingPaths
        }
        else {
            Logger.getInstance(ReSharperProcessBase::class.java).error("snapshotKind: $snapshotKind is unknown")
        }
    }

    /**
     * Read fresh on each call; start and withBackendProfiling both read it.
     */
    private fun tryGetSnapshotKind(): String? {
        return System.getProperty("rider.backend.JET_RUN_WITH_SNAPSHOT")
    }

    /**
     * BACKEND_CRASH_EXIT_CODE is the IDE's exit code after a backend crash in playback mode.
     * PROCESS_REQUEST_TERMINATION_DIRECTORY names an environment variable, and the other two name
     * system properties.
     */
    object PlaybackCrash {
        const val BACKEND_CRASH_EXIT_CODE = 6
        const val PROCESS_REQUEST_TERMINATION_DIRECTORY = "PROCESS_REQUEST_TERMINATION"
        const val IDEA_FUS_RECORDER_INTERNAL_MODE = "fus.internal.test.mode"
        const val IDEA_RECORDER_INTERNAL_MODE = "fus.recorder.internal.test.mode"
    }


    ////
    //// FUS
    ////
    private fun getBucket(): Int? {
        // Null when no device id can be obtained; otherwise a value in 0..255 derived from the
        // id's hash.
        return getOrGenerateDeviceId()?.let {
            return it.asBucket()
        }
    }

    /**
     * On an invalid device id token, a warning is logged and null is returned instead of the
     * exception.
     */
    @Suppress("UnstableApiUsage")
    private fun getOrGenerateDeviceId(): String? {
        val recorderId = "FUS"

        return try {
            DeviceIdManager.getOrGenerateId(ReSharperProcessBaseGetOrGenerateDeviceIdClosure(), recorderId)
        } catch (e: DeviceIdManager.InvalidDeviceIdTokenException) {
            logger.warn("Failed retrieving device id for $recorderId")
            null
        }
    }

    /**
     * Uses the number without product code and snapshot part; for example, "241." becomes "241.0",
     * while "241.15" is returned as is.
     */
    private fun BuildNumber.asBuildNumber(): String {
        val str = asStringWithoutProductCodeAndSnapshot()
        // a trailing '.' gets a 0 as the last component
        return if (str.endsWith(".")) {
            "${str}0"
        } else str
    }

    /**
     * For example, a hash of -300 becomes 300, and 300 % 256 = 44; with a non-negative input the
     * result lies in 0..255.
     */
    private fun String.asBucket(): Int {
        return MathUtil.nonNegativeAbs(hashCode()) % 256
    }

    private fun getPathForBackendSettings(): String {

        var result = resharperHostConfigDir.value.absolutePath

        try {
            val file = File(PathManager.getConfigPath(), "options\\resharper.xml")
            if (!file.exists()) return result

            for (line in (FileUtil.loadFileText(file, StandardCharsets.UTF_8).lines())) {
                if (!line.contains("syncWithReSharper")) continue
                if (line.contains("true")) result =""
                break
            }
        } catch (t: Throwable) {
            logger.warn("could not parse resharper.xml with exception:\n", t)
            return result
        }
        logger.info("successfully parsed resharper.xml. Backend's config path will be '$result'")
        return result
    }

    companion object {
        var processIdIncrement = 0
        var shouldImportReSharperSettings = true
        private val logger = Logger.getInstance(ReSharperProcess::class.java)
        /**
         * The wait limit used by waitFor, in milliseconds: 60000.
         */
        val shutdownTimeout = Duration.ofMinutes(1).toMillis() // 1 min

        /**
         * Resolved lazily, so the PathManager lookups happen on first use rather than when the
         * class loads.
         */
        protected val resharperHostConfigDir = lazy { File(PathManager.getConfigPath(), "resharper-host") }
        private val resharperHostSystemDir = lazy { File(PathManager.getSystemPath(), "resharper-host") }
        /**
         * Flag file inside the host system directory; its presence makes the first backend launch
         * erase that directory.
         */
        protected val resharperHostSystemInvalidateFlag = lazy { resharperHostSystemDir.value.resolve(".invalidate.all") }

        /**
         * Writes the empty flag file, creating its parent if needed, so the next first launch
         * clears the host caches.
         */
        fun invalidateCachesOnNextRiderStart() {
            resharperHostSystemInvalidateFlag.value.parentFile.mkdirs()
            resharperHostSystemInvalidateFlag.value.writeText("")
        }

        /**
         * For example, PID 4242 with an unknown start time gives "backend.0000-00-00_0000.4242". A
         * known start time is formatted as yyyy-MM-dd_HHmm in the system time zone.
         */
        fun defaultLogFileNameBase(process: ProcessHandle): String = buildString {
            append("backend.")

            val startInstant: Instant? = process.info().startInstant().orElse(null)
            val startTime = startInstant
                ?.let {
                    DateTimeFormatter
                        .ofPattern("yyyy-MM-dd_HHmm")
                        .format(it.atZone(ZoneId.systemDefault()))
                }
                ?: "0000-00-00_0000" // start time unknown
            append(startTime).append('.')

            append(process.pid())
        }

        fun defaultLogFileName(process: ProcessHandle): String {
            return defaultLogFileNameBase(process) + ".log"
        }
    }
    class VersionRecord {
        /**
         * Null until loadState finds a full attribute. The other parts start empty but become null
         * when loadState finds the version element without that attribute.
         */
        private var myFullVersionFormat: String? = null
        private var myMajorVersion: String? = ""
        private var myMinorVersion: String? = ""

        private var myMicroVersion: String? = ""
        private var myPatchVersion: String? = ""
        private var myVersionSuffix: String? = ""

        /**
         * With a full format, MessageFormat fills {0} to {3} with major, minor, micro and patch,
         * so "{0}.{1}.{2}" with 1, 2, 3 gives "1.2.3". Without a format the result is major.minor
         * with null parts shown as 0, so a null major with minor 2 gives "0.2". A non-empty suffix
         * is appended after a space.
         */
        val fullVersion: String
            get() {
                var result: String
                if (myFullVersionFormat != null) {
                    result = MessageFormat.format(
                        myFullVersionFormat ?: "",
                        myMajorVersion,
                        myMinorVersion,
                        myMicroVersion,
                        myPatchVersion
                    )
                } else {
                    result =
                        StringUtil.notNullize(myMajorVersion, "0") + "." + StringUtil.notNullize(myMinorVersion, "0")
                }

                if (!StringUtil.isEmpty(myVersionSuffix)) {
                    result = "$result $myVersionSuffix"
                }

                return result
            }

        private fun getChild(parentNode: XmlElement, name: String): XmlElement? = parentNode.getChild(name)

        /**
         * Leaves every field untouched when there is no version element. An explicit suffix
         * attribute wins; only when it is absent and eap parses as true does the suffix become
         * EAP, so "1.2.3" renders as "1.2.3 EAP".
         */
        internal fun loadState(parentNode: XmlElement) {
            val versionElement = getChild(parentNode, ELEMENT_VERSION)
            if (versionElement != null) {
                myMajorVersion = versionElement.getAttributeValue(ATTRIBUTE_MAJOR)
                myMinorVersion = versionElement.getAttributeValue(ATTRIBUTE_MINOR)
                myMicroVersion = versionElement.getAttributeValue(ATTRIBUTE_MICRO)
                myPatchVersion = versionElement.getAttributeValue(ATTRIBUTE_PATCH)
                myFullVersionFormat = versionElement.getAttributeValue(ATTRIBUTE_FULL)
                val eap = java.lang.Boolean.parseBoolean(versionElement.getAttributeValue(ATTRIBUTE_EAP))
                myVersionSuffix = versionElement.getAttributeValue("suffix")
                if (myVersionSuffix == null && eap) {
                    myVersionSuffix = "EAP"
                }
            }
        }

        companion object {
            private const val IDEA_PATH = "/idea/"
            private const val ELEMENT_VERSION = "version"
            private const val ATTRIBUTE_MAJOR = "major"
            private const val ATTRIBUTE_MINOR = "minor"
            private const val ATTRIBUTE_MICRO = "micro"
            private const val ATTRIBUTE_PATCH = "patch"
            private const val ATTRIBUTE_FULL = "full"
            private const val APP_INFO_XML_SUFFIX = "ApplicationInfo.xml"

            private const val ATTRIBUTE_EAP = "eap"
        }
    }
}
