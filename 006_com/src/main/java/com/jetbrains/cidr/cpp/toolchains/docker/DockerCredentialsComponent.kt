package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime
import com.intellij.execution.ExecutionException
import com.intellij.util.ui.GridBag
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel
import com.jetbrains.cidr.system.HostData
import com.jetbrains.cidr.toolchains.SettingsHandler
import java.util.function.Supplier
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * The Docker part of a toolchain's panel: the Docker server (a docker context; empty for the local one), the image
 * and the extra "docker run" options.
 */
internal class DockerCredentialsComponent(mainPanel: ToolchainPanel, bag: GridBag) : DockerSettingsConfigurable {
  private val serverField = JTextField(30)
  private val imageField = JTextField(30)
  private val optionsField = JTextField(30)
  private var hostData: HostData? = null
  private var containerSettings: DockerContainerSettings? = null
  private var listener: Runnable? = null

  init {
    for ((label, field) in listOf("Server:" to serverField, "Image:" to imageField, "Container settings:" to optionsField)) {
      mainPanel.add(JLabel(label), bag.nextLine().next())
      mainPanel.add(field, bag.next().coverLine())
      field.document.addDocumentListener(object : DocumentListener {
        override fun insertUpdate(e: DocumentEvent) { listener?.run() }
        override fun removeUpdate(e: DocumentEvent) { listener?.run() }
        override fun changedUpdate(e: DocumentEvent) { listener?.run() }
      })
    }
  }

  private fun handler(handler: SettingsHandler?): DockerHelperImpl.CidrDockerSettingsHandler? = handler as? DockerHelperImpl.CidrDockerSettingsHandler

  private fun editedSettings(): DockerContainerSettings? {
    val options = optionsField.text.trim()
    if (options.isEmpty() && containerSettings == null) return null
    return DockerContainerSettings().also { edited ->
      containerSettings?.copyTo(edited)
      edited.runCliOptions = options
    }
  }

  override fun isModified(handler: SettingsHandler?): Boolean {
    val saved = handler(handler)
    return serverField.text.trim() != (saved?.dockerCredentials?.accountName ?: "") ||
           imageField.text.trim() != (saved?.dockerCredentials?.imageName ?: "") ||
           optionsField.text.trim() != (saved?.containerSettings?.runCliOptions ?: "")
  }

  override fun apply(toolchain: Any?, toolchainName: String?, save: Boolean) {
    val credentials = DockerCredentialsHolder(serverField.text.trim().ifEmpty { null }, imageField.text.trim().ifEmpty { null })
    (toolchain as? CPPToolchains.Toolchain)?.dockerSettingsHandler =
      DockerHelperImpl.CidrDockerSettingsHandler(credentials, editedSettings(), hostData?.copy())
  }

  override fun reset(handler: SettingsHandler?) {
    val saved = handler(handler)
    hostData = saved?.hostData
    containerSettings = saved?.containerSettings
    serverField.text = saved?.dockerCredentials?.accountName ?: ""
    imageField.text = saved?.dockerCredentials?.imageName ?: ""
    optionsField.text = saved?.containerSettings?.runCliOptions ?: ""
  }

  override fun setStateChangeListener(listener: Runnable) {
    this.listener = listener
  }

  /** Reads the image's architecture ("amd64", "arm64", ...) from the Docker server; null when it cannot. */
  override fun getImageArchSupplier(): Supplier<String?> {
    val server = serverField.text.trim()
    val image = imageField.text.trim()
    return Supplier {
      try {
        RemoteDockerRuntime(server).run("image", "inspect", "--format", "{{.Architecture}}", image).stdout.trim().ifEmpty { null }
      }
      catch (e: ExecutionException) {
        null
      }
    }
  }

  /** True when the Docker server is reached through an SSH host. */
  override fun isSshServerSelected(): Boolean = hostData != null
}
