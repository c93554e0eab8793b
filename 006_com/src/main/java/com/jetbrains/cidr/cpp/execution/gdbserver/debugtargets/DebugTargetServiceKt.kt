/*
 * Holds the advanced-setting key that `DebugTargetService` checks to turn debug targets on.
 */
@file:JvmName("DebugTargetServiceKt")

package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

const val CLION_DEBUG_TARGETS_ENABLED = "clion.debug.targets.enabled"

private const val ATTR_NAME = "name"
private const val ATTR_SELECTED = "selected"
private const val ELEM_CONFIG = "config"
private const val ATTR_FORCE_ENABLED = "force-enabled"
