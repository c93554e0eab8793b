package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.openapi.project.Project

/** The usage data logged when a debug server, debugger or upload started, kept to log again when it ends. */
class ProcessFusData(val project: Project, val data: List<EventPair<*>>, val startTime: Long = System.currentTimeMillis())
