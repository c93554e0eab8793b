package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.ports.PortConfig
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The state of an IDE started as an unattended remote-development host: whether it is one, the port it listens on
 * for clients and its direct link, and the projects it opens for them.
 */
@Service
class UnattendedHostManager {
  @Volatile var unattendedMode: Boolean = false

  val isUnattendedMode: Boolean
    @JvmName("unattendedModeValue") get() = unattendedMode

  fun isUnattendedMode(): Boolean = unattendedMode

  private var listener: ServerSocket? = null
  @Volatile private var directLink: String? = null

  /** Listens for clients on [address] (every address when null) and [port] (any free port when 0), once. */
  @Synchronized
  fun initUnattendedMode(address: InetAddress?, port: PortConfig): DirectConnectionDetails {
    unattendedMode = true
    val socket = listener ?: ServerSocket(port.port, 50, address).also { listener = it }
    val host = address?.hostAddress ?: runCatching { InetAddress.getLocalHost().hostName }.getOrDefault("localhost")
    directLink = "tcp://$host:${socket.localPort}"
    return DirectConnectionDetails(host to socket.localPort)
  }

  /** The link by which a client joins this host directly; null before the host listens. */
  fun remoteDevDirectLink(): String? = directLink

  fun openProject(path: String): Project = ProjectManager.getInstance().loadAndOpenProject(path)

  companion object {
    @JvmStatic fun getInstance(): UnattendedHostManager = service()

    /** The path of the project in the dev configuration, kept on the project the host opened. */
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String> = Key.create("unattended host project link")

    /** Whether the host trusts every project it opens: -Dunattended.trustAllProjects=true (or 1). */
    val shouldTrustAllProjects: Boolean
      get() = toBooleanWithNumerics(System.getProperty("unattended.trustAllProjects")) ?: false

    /** true or false in any letter case, or a whole number (0 is false); null for anything else. */
    fun toBooleanWithNumerics(value: String?): Boolean? {
      val text = value?.trim() ?: return null
      return when {
        text.equals("true", ignoreCase = true) -> true
        text.equals("false", ignoreCase = true) -> false
        else -> text.toLongOrNull()?.let { it != 0L }
      }
    }
  }
}
