/*
 * Sends every chunk of process output, from any stream, to a ParserCommandLine. Start and
 * termination events do nothing, so the parser only ever sees text.
 */
package com.jetbrains.cidr.packagemanager.commandline

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.util.Key

/**
 * Passes the process output text to the parser.
 */
class CommandLineProcessListener(val parser: ParserCommandLine) : ProcessListener {
    override fun startNotified(event: ProcessEvent) {
    }

    override fun processTerminated(event: ProcessEvent) {
    }

    override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        parser.parse(event.text)
    }
}
