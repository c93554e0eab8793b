package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.util.registry.Registry

/**
 * Reads the registry flag on each call, so toggling it takes effect without restart; defaults to
 * off.
 */
fun isDeepProjectScanEnabled(): Boolean =
  Registry.`is`("radler.deep.project.scan", false)
