package com.jetbrains.rdserver.terminal

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.terminal.JBTerminalWidget
import com.intellij.terminal.ui.TerminalWidget
import com.jetbrains.rd.platform.util.noReenter
import org.jetbrains.annotations.Nls
import org.jetbrains.plugins.terminal.ShellTerminalWidget
import org.jetbrains.plugins.terminal.TerminalToolWindowManager
import org.jetbrains.annotations.ApiStatus

/**
 * Manages terminal sessions on the backend side.
 */
@Service(Service.Level.PROJECT)
class BackendTerminalManager(private val project: Project) {
  /**
   * Creates a shared cross-client terminal for all of
   * the attached [com.intellij.openapi.client.ClientKind.REMOTE] client sessions.
   *
   * The sessionId should be unique among other terminal tabs on protocol level.
   */
  fun createWidgetForSpecificId(sessionId: String, @Nls sessionName: String?, shellCommand: List<String?>?) {
    // Guarded by terminalCreationInProcess so a nested call made while the widget is being created
    // does not start a second creation.
    noReenter(terminalCreationInProcess) {
      val widget = TerminalToolWindowManager.getInstance(project).createNewSession(
        null, sessionName, shellCommand, true, false)
      // Binds under the caller's sessionId instead of generating one, so the protocol sees the id
      // it expects.
      bindTerminal(project, widget, sessionId)
    }
  }

  /**
   * All terminals are shared, so you can just create a widget using [TerminalToolWindowManager]
   * or use [createWidgetForSpecificId] if you need to have a specific protocol session id
   */
  @Deprecated("All terminals are shared, so you can just create a widget using TerminalToolWindowManager or use createWidgetForSpecificId(String, String) if you need to have a specific protocol session id")
  @ApiStatus.ScheduledForRemoval
  fun createNewSharedTerminal(sessionId: String, @Nls sessionName: String?) {
    createWidgetForSpecificId(sessionId, sessionName, null)
  }

  /**
   * All terminals are shared, so this does nothing,
   * if you need to have a specific protocol session id for the terminal,
   * you can use [createWidgetForSpecificId]
   */
  @Deprecated("All terminals are shared, so this does nothing, if you need to have a specific protocol session id for the terminal, you can use createWidgetForSpecificId(String, String)")
  @ApiStatus.ScheduledForRemoval
  fun shareTerminal(widget: TerminalWidget, sessionId: String) {
  }

  /**
   * All terminals are shared, so this does nothing,
   * if you need to have a specific protocol session id for the terminal,
   * you can use [createWidgetForSpecificId]
   */
  @Deprecated("All terminals are shared, so this does nothing, if you need to have a specific protocol session id for the terminal, you can use createWidgetForSpecificId(String, String)")
  @ApiStatus.ScheduledForRemoval
  fun shareTerminal(widget: ShellTerminalWidget, sessionId: String) {
  }

  /**
   * All terminals are shared, so this does nothing
   */
  @Deprecated("All terminals are shared, so this does nothing")
  @ApiStatus.ScheduledForRemoval
  fun stopSharingTerminal(widget: TerminalWidget) {
  }

  /**
   * Use [connectClientToAllTerminals] instead
   */
  @Deprecated("All terminals are shared, use connectClientToAllTerminals(ClientProjectSession) instead",
              ReplaceWith("connectClientToAllTerminals(ClientProjectSession)"))
  @ApiStatus.ScheduledForRemoval
  fun connectClientToAllSharedTerminals(session: ClientProjectSession) {
    connectClientToAllTerminals(session)
  }

  fun connectClientToAllTerminals(session: ClientProjectSession) {
    // Only widgets that are shell JediTerm widgets can be bound, which also keeps the later !!
    // from failing.
    val terminalWidgets = TerminalToolWindowManager.getInstance(project).terminalWidgets.filter { widget ->
      ShellTerminalWidget.asShellJediTermWidget(widget) != null
    }
    for (terminalWidget in terminalWidgets) {
      // Terminals without a backend connector or without an assigned session id are skipped, since
      // binding needs both.
      val ttyConnector = terminalWidget.ttyConnector as? BackendTtyConnector ?: continue
      val sessionId: String = ttyConnector.sessionId ?: continue
      val hostService = BackendTerminalHost.getInstance(session)
      // Skips terminals already bound to this client, so repeated calls, such as after each
      // permission change, do not bind twice.
      if (!hostService.isSessionBound(sessionId)) {
        hostService.bind(ShellTerminalWidget.asShellJediTermWidget(terminalWidget)!!, ttyConnector)
      }
    }
  }

  /**
   * Lock object for noReenter; it is public so other code can check or share the same guard.
   */
  val terminalCreationInProcess: Any = Any()

  companion object {
    // Shared by every project and never reset, so ids keep growing for the life of the process.
    private var nextSessionIdIndex = 0

    fun getInstance(project: Project): BackendTerminalManager = project.getService(BackendTerminalManager::class.java)

    /**
     * Generates a new session id for a terminal of the local client.
     */
    @ApiStatus.Internal
    @Synchronized
    fun createSessionId(): String = "${ClientId.localId.value}#${nextSessionIdIndex++}"

    fun bindTerminal(project: Project, widget: TerminalWidget, sessionId: String? = null) {
      // Only shell widgets can be bound; anything else is logged and ignored.
      val shellWidget = JBTerminalWidget.asJediTermWidget(widget) as? ShellTerminalWidget
      if (shellWidget == null) {
        LOG.warn("Skipping binding of widget $widget, because JBTerminalWidget.asJediTermWidget(widget) returned null")
        return
      }
      // Runs once the connector is available, so the id is set on the real connector, not on the
      // widget early on.
      widget.ttyConnectorAccessor.executeWithTtyConnector { ttyConnector ->
        val connector = (ttyConnector as? BackendTtyConnector) ?: return@executeWithTtyConnector
        val sharedSessionId = sessionId ?: createSessionId()
        connector.sessionId = sharedSessionId

        // Binds to the remote sessions attached now; clients that join later are covered by
        // connectClientToAllTerminals.
        ClientSessionsUtil.forEachSession(project, ClientKind.REMOTE) { clientSession ->
          val hostService = BackendTerminalHost.getInstance(clientSession)
          hostService.bind(shellWidget, connector)
        }
      }
    }
  }
}
