@file:JvmName("CLionRemoteExecutionHelperKt")

package com.jetbrains.cidr.cpp.execution.remote

import com.intellij.util.PathMappingSettings
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.system.PathMapperWithRemoteFSCacheLookup
import com.jetbrains.cidr.system.PathMapperWrapper

/** The local/remote folder pairs of [environment]'s machine, as the debugger maps source paths; none for this machine. */
fun getPathMappings(environment: CPPEnvironment): List<PathMappingSettings.PathMapping> {
  var mapper = environment.hostMachine.pathMapper
  if (mapper is PathMapperWithRemoteFSCacheLookup) mapper = mapper.delegateMapper
  if (mapper is PathMapperWrapper) mapper = mapper.original
  return (mapper as? PathMappingSettings)?.pathMappings.orEmpty()
}
