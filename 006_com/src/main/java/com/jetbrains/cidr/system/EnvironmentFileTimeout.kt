package com.jetbrains.cidr.system

import com.intellij.openapi.util.registry.Registry

/** How long reading an environment file may take, in milliseconds (registry key `clion.environment.file.read.timeout.ms`). */
val readEnvironmentFileTimeoutMs: Long
  get() = Registry.intValue("clion.environment.file.read.timeout.ms", 60000).toLong()
