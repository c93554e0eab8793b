package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.util.ui.GridBag
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.toolchains.SettingsHandler
import org.jdom.Element
import java.io.File
import javax.swing.Icon

/** What the Docker toolchain needs of the Docker integration: its tool set, hosts, settings and their editor. */
interface DockerHelper {
  fun createOrGetHostMachine(handler: SettingsHandler, projectRoot: File?, toolchainName: String, project: Project?): HostMachine

  fun isAvailable(): Boolean

  fun getToolSetIcon(): Icon?

  fun createCredentialsEditor(mainPanel: ToolchainPanel, bag: GridBag): DockerSettingsConfigurable

  fun createDockerToolSet(kind: CPPToolSet.Kind): CPPToolSet

  fun loadDockerSettings(element: Element): SettingsHandler

  fun setupTestToolchain(toolchain: CPPToolchains.Toolchain, dockerImageName: String)

  fun canReadToolVersion(handler: SettingsHandler): Boolean

  companion object {
    /** The registered implementation, or null when there is none. */
    @JvmStatic
    fun getInstance(): DockerHelper = ApplicationManager.getApplication().getService(DockerHelper::class.java)
                                      ?: throw IllegalStateException("No Docker helper")

    @JvmStatic
    fun isDockerAvailable(): Boolean =
      ApplicationManager.getApplication().getService(DockerHelper::class.java)?.isAvailable() == true

    @JvmStatic
    fun getDockerIcon(): Icon? = ApplicationManager.getApplication().getService(DockerHelper::class.java)?.getToolSetIcon()

    @JvmStatic
    fun canReadDockerToolVersion(handler: SettingsHandler?): Boolean = handler != null && isDockerAvailable() && getInstance().canReadToolVersion(handler)
  }
}
