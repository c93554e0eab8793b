@file:JvmName("DockerUtilKt")

package com.jetbrains.cidr.cpp.toolchains.docker

import com.intellij.docker.remote.DockerCredentialsHolder
import java.nio.file.Path

/**
 * The folder under [systemDir] where files copied out of the containers of [credentials] are kept.
 */
fun suggestDockerCacheDirectory(systemDir: Path, credentials: DockerCredentialsHolder): Path =
  CidrDockerUtil.suggestPath(systemDir.resolve("docker_cache"), credentials)
