package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.processListeners

import com.intellij.execution.process.ProcessOutputType

/**
 * Passes each piece of output through [filter] before [listener] hears it.
 */
fun filterOutput(
  listener: (String, ProcessOutputType) -> Unit,
  filter: (String, ProcessOutputType) -> String,
): (String, ProcessOutputType) -> Unit = { text, outputType -> listener(filter(text, outputType), outputType) }
