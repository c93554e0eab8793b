package com.intellij.resharper.cpp.assist.utils

import java.util.concurrent.atomic.AtomicReference

/**
 * The command that executeCommand hands to the command processor: runs command and keeps its result.
 */
class LanguageAgnosticHelpersExecuteCommandInlinedExecuteCommandClosure<T>(private val result: AtomicReference<T?>, private val command: () -> T) : Runnable {
    override fun run() {
        result.set(command())
    }
}
