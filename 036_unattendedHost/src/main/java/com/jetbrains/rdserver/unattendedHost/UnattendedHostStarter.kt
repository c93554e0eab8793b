/*
 * Starts the IDE as an unattended host driven by command-line arguments. premain and start run
 * UnattendedStarterUtil steps before the base IdeStarter flow, which later calls
 * openProjectIfNeeded. That method sends the startup arguments through processExternalCommandLine,
 * the same entry used for external command lines. processExternalCommandLine parses options,
 * initializes unattended mode, derives SSH link details (collecting fallbacks as errors), prints
 * links, and then opens the project or postpones the welcome frame. A nonzero result makes the
 * application exit. Subclasses can change isLegacy, defaultPort and onConnectionInitialized.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.commandNameFromExtension
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.JoinLinkService
import com.jetbrains.rdserver.hostPorts.FixedHostPort
import com.jetbrains.rdserver.hostPorts.HostPort
import com.jetbrains.rdserver.hostPorts.HostPorts
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths

/**
 * Command line starter for unattended host.
 */
open class UnattendedHostStarter : IdeStarter() {
  /**
   * UnattendedStarterUtil.premain runs before the base premain, so its preparation comes before
   * the standard startup.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()

    super.premain(args)
  }

  /**
   * When a subclass returns true, start logs a warning naming the command and then continues
   * normally.
   */
  protected open fun isLegacy(): Boolean = false

  final override val isHeadless = false

  override suspend fun start(args: List<String>) {
    if (isLegacy()) {
      logger.warn("-$commandNameFromExtension-")
    }

    // Uses the overridable defaultPort and the shared cliOptions, so a subclass port override also
    // reaches this call.
    UnattendedStarterUtil.start(defaultPort, args, cliOptions)

    super.start(args)
  }

  protected override suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    span("-") {
      publisher.appFrameCreated(args)
    }
    cs.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }

    // No current directory is passed, so relative project paths resolve against the JVM working
    // directory inside ensureAbsolutePath.
    val renewCliResult = processExternalCommandLine(args, null)

    // Read after processing; on exit code 0, processExternalCommandLine has already asserted this
    // link non-null.
    val remoteDevDirectLink = UnattendedHostManager.getInstance().remoteDevDirectLink()

    if (renewCliResult.exitCode == 0) {
      onConnectionInitialized(application.lifetime, remoteDevDirectLink!!)
    }

    val message = renewCliResult.message
    if (message != null) {
      logger.info(message)
      println(message)
    }

    // Any nonzero code ends the application on the event thread. Examples are 3 from
    // reportStartupException or a help/parse error result.
    if (renewCliResult.exitCode != 0) {
      application.invokeLater {
        // No need for save and conformation here.
        application.exit(true, true, false)
      }
    }
  }

  /**
   * Empty hook, called only on success with the application lifetime and the advertised direct
   * link.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
  }

  open val defaultPort: HostPort = HostPorts.DEFAULT

  override fun canProcessExternalCommandLine() = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    // Prints the exception message and full stack trace to stderr between separator lines, logs
    // the exception, and returns exit code 3.
    fun reportStartupException(e: Throwable): CliResult {
      val message = "-${e.message}-${e.stackTraceToString()}"
      System.err.println("-")
      System.err.println(message)
      System.err.println("-")
      logStartupException(e)
      return CliResult(3, message)
    }

    val parser = DefaultParser()
    val cliResult = try {
      parser.parse(cliOptions, args.toTypedArray())
    }
    catch (e: ParseException) {
      // Unparseable arguments produce a help-and-error result instead of an exception.
      return printHelpAndExitWithError("-", cliOptions)
    }

    if (cliResult.hasOption("-")) {
      return printHelpAndExitWithError("-", cliOptions)
    }

    logger.info("-")

    val hostManager = UnattendedHostManager.getInstance()
    // Option p turns the text into a FixedHostPort; without it, defaultPort is used. Option l, if
    // given, is resolved with InetAddress.getByName; otherwise null is passed on.
    val externalPort = cliResult.getOptionValue('p')?.let { FixedHostPort(it.toInt()) }
                       ?: defaultPort
    val internalAddress = cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Holds one message per SSH detail that was derived rather than given, and prettyPrintLinks
    // prints them.
    val errors = ArrayList<String>()

    val sshHostRaw = getSshLinkHost(cliResult)
    sshHostRaw.error?.let { errors.add(it) }

    val sshUserRaw = getSshLinkUser(cliResult)
    sshUserRaw.error?.let { errors.add(it) }

    // falls back to the standard ssh port and reports it as an error
    val sshPort = if (cliResult.getOptionValue("-")?.toInt() == null) {
      val portError = "-"
      logger.trace(portError)
      errors.add(portError)
      22
    }
    else {
      cliResult.getOptionValue("-")?.toInt()!!
    }

    // Positional arguments: index 0 is skipped, index 1 is the project path, and index 2 is an
    // optional second path. For example, [x, /p] opens /p, while [x] means no project.
    val noProject = cliResult.hasOption("-") || cliResult.args.size <= 1

    // Four or more positional arguments fail with IllegalStateException before any host setup.
    check(cliResult.args.size <= 3) { "-" }

    val projectPathArg = cliResult.args.getOrNull(1).ensureAbsolutePath()
    val projectInDevConfig = cliResult.args.getOrNull(2).ensureAbsolutePath()

    // If initialization fails, the method returns code 3 before any link is printed.
    val connectionDetails: DirectConnectionDetails = try {
      hostManager.initUnattendedMode(internalAddress, externalPort)
    }
    catch (t: Throwable) {
      return reportStartupException(t)
    }

    val pid = ProcessHandle.current().pid()

    println("-$pid")
    logger.info("-$pid")
    val port = connectionDetails.address.second
    logger.info("-$port")

    logger.info("-***")
    val advertisedTcpAddress = hostManager.remoteDevDirectLink()!!
    logger.info("-$advertisedTcpAddress")

    val homePath = PathManager.getHomePath()
    logger.info("-$homePath")
    if (projectPathArg != null) {
      logger.info("-$projectPathArg")
      // This local shadows the outer DirectConnectionDetails; only these SSH details feed the HTTP
      // and gateway URLs.
      val connectionDetails = SshLinkConnectionDetails(homePath, projectPathArg, sshHostRaw.value, sshPort, sshUserRaw.value)

      val httpUrl = RemoteDevProtocolUtil.createHttpUrl(connectionDetails.toParams())
      logger.info("-$httpUrl")
      val gatewayUrl = RemoteDevProtocolUtil.createGatewayUrl(connectionDetails.toParams())
      logger.info("-$gatewayUrl")
      // Publishes both URLs in JoinLinkService's holder so other code can read the current links.
      JoinLinkService.instance.linksHolder().update(httpUrl, gatewayUrl)
      prettyPrintLinks(advertisedTcpAddress, httpUrl, gatewayUrl, errors)
    }
    else {
      logger.info("-")
      prettyPrintLinks(advertisedTcpAddress, null, null, errors)
    }

    // Any throwable from this block, including a failure to open the project, becomes exit code 3.
    try {
      val lookupArgs = ReflectiveCalls.arguments("-")
      // Resolves a static method (it is invoked with a null receiver) whose String result is read
      // as a boolean flag.
      val lookupMethod = ReflectiveCalls.resolve(1902868309685213302L, 60396586473805L)
      val flagValue = try {
        lookupMethod.invoke(null, *lookupArgs) as String?
      }
      catch (e: InvocationTargetException) {
        // Unwraps the reflective wrapper so the reported and logged exception is the real cause.
        throw e.targetException
      }

      // Only an explicit true shows the modal dialog; null or false skip it. invokeAndWait blocks
      // until the dialog is dismissed.
      if (UnattendedHostManager.toBooleanWithNumerics(flagValue) == true) {
        application.invokeAndWait {
          MessagesService.getInstance().showMessageDialog(
            project = null, message = "-", title = "-",
            options = arrayOf("-"), icon = null, doNotAskOption = null)
        }
      }

      if (noProject || projectPathArg == null) {
        application.invokeLater {
          LuxHostService.getInstance().postponeWelcomeFrameShowing()
        }
      }
      else {
        // Status renewal starts before the project opens.
        UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()

        val project = hostManager.openProject(projectPathArg)
        // Stores the second positional path, possibly null, on the opened project under this key.
        project.putUserData(UnattendedHostManager.UNATTENDED_HOST_PROJECT_LINK_KEY, projectInDevConfig)
        logger.info("-$projectPathArg-${project.basePath}")
      }
    }
    catch (t: Throwable) {
      return reportStartupException(t)
    }

    return CliResult.OK
  }

  /**
   * An explicit option wins with no error. Otherwise the detected address is used, and that
   * success is itself recorded as an error so the fallback gets reported. On failure, the host
   * falls back to a constant string with no error entry.
   */
  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    val hostOption = cliResult.getOptionValue("-")
    if (hostOption != null) return OptionWithError(hostOption)

    var sshHost: String? = null
    var errHost: String? = null
    try {
      sshHost = getSshHostAddress()
      errHost = "-$sshHost-"
      logger.trace(errHost)
    }
    catch (e: IllegalStateException) {
      logger.warn("-${e.message}")
    }
    catch (t: Throwable) {
      logger.error("-", t)
    }
    return OptionWithError(sshHost ?: "-", errHost)
  }

  /**
   * Same pattern as getSshLinkHost, using getUserName as the detected source.
   */
  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    val userOption = cliResult.getOptionValue("-")
    if (userOption != null) return OptionWithError(userOption)

    var sshUser: String? = null
    var errUser: String? = null
    try {
      sshUser = getUserName()
      errUser = "-$sshUser-"
      logger.trace(errUser)
    }
    catch (e: IllegalStateException) {
      logger.warn("-${e.message}")
    }
    catch (t: Throwable) {
      logger.error("-", t)
    }
    return OptionWithError(sshUser ?: "-", errUser)
  }

  // region utils
  private fun logStartupException(t: Throwable) {
    // Cancellation and control-flow exceptions are logged without their stack trace; all others
    // are logged with the throwable.
    when (t) {
      is ProcessCanceledException -> logger.error("-")
      is ControlFlowException -> logger.error("-")
      else -> logger.error("-", t)
    }
  }
  // endregion

  // region companion
  companion object {
    /**
     * 1000 * 60 * 5 = 300000 milliseconds, which is five minutes.
     */
    private const val RENEW_TIMEOUT: Long = 1000 * 60 * 5

    const val cliPrefix = "-"
    const val canonicalCommandName = "-"

    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

    /**
     * Built once and shared by start and by every parse in processExternalCommandLine.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * Null stays null; a relative value such as proj becomes the working directory joined with
     * proj.
     */
    private fun String?.ensureAbsolutePath(): String? {
      return this?.let { Paths.get(it).toAbsolutePath().toString() }
    }
  }
  // endregion
}
