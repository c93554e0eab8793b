package com.jetbrains.cidr.cpp.toolchains.docker.host

import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.DockerCredentialsHolder
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerOptions
import com.jetbrains.cidr.system.RemoteHost
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Supplier

/**
 * Keeps one Docker host per image, server, container settings, project folder, options and remote host, so that
 * toolchains that agree on them share it.
 */
@Service(Service.Level.APP)
class DockerHostService {
  private data class Key(val accountName: String?, val imageName: String?, val settings: DockerContainerSettings?, val projectRoot: File?,
                         val options: CidrDockerOptions, val remoteHost: RemoteHost?)

  private val hosts = ConcurrentHashMap<Key, DockerHostBase<*>>()

  fun computeIfAbsent(credentials: DockerCredentialsHolder, settings: DockerContainerSettings?, projectRoot: File?,
                      options: CidrDockerOptions, remoteHost: RemoteHost?, factory: Supplier<DockerHostBase<*>>): DockerHostBase<*> =
    hosts.computeIfAbsent(Key(credentials.accountName, credentials.imageName, settings, projectRoot, options, remoteHost)) { factory.get() }

  companion object {
    @JvmStatic
    fun getInstance(): DockerHostService = ApplicationManager.getApplication().getService(DockerHostService::class.java)
  }
}
