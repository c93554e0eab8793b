// Stand-in for the remote-development link details of a host reached over ssh: the link parameters.
package com.intellij.remoteDev.util

data class SshLinkConnectionDetails(val idePath: String, val projectPath: String, val host: String, val port: Int, val user: String) {
  fun toParams(): Map<String, String> =
    linkedMapOf("type" to "ssh", "host" to host, "port" to port.toString(), "user" to user, "idePath" to idePath, "projectPath" to projectPath)
}
