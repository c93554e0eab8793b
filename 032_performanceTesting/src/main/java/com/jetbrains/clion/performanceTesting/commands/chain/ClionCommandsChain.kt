package com.jetbrains.clion.performanceTesting.commands.chain

import com.intellij.tools.ide.performanceTesting.commands.CommandChain

fun <T : CommandChain> T.clionDummy(): T = apply { addCommand("%CLionDummyCommand") }

fun <T : CommandChain> T.clionWaitForSymbols(): T = apply { addCommand("%waitForSymbols") }

/**
 * The flag is passed as the text "true" or "false", so by default no GC is requested before
 * metrics are captured.
 */
fun <T : CommandChain> T.captureBackendMemoryMetrics(suffix: String, forceGC: Boolean = false): T = apply { addCommand("%captureBackendMemoryMetrics", suffix, forceGC.toString()) }

fun <T : CommandChain> T.createBackendMemoryDump(name: String): T = apply { addCommand("%createBackendMemorySnapshot", name) }

fun <T : CommandChain> T.clionSyncAction(actionName: String): T = apply { addCommand("%syncAction", actionName) }

fun <T : CommandChain> T.clionCaptureIndexingMetrics(): T = apply { addCommand("%captureIndexingMetrics") }

fun <T : CommandChain> T.clionSetSystemProperty(property: String, value: String): T = apply { addCommand("%CLionSetSystemProperty", property, value) }

fun <T : CommandChain> T.clionSetLoggerLevel(category: String, levelName: String): T = apply { addCommand("%CLionSetLoggerLevel", category, levelName) }

fun <T : CommandChain> T.clionWaitAllTasksFinished(): T = apply { addCommand("%waitAllTasksFinished") }

/**
 * Adds a command that triggers the "Waiting For First Test Gutters" operation.
 *
 * @param fileName The name of the file passed to the command.
 * @param gutterLine An optional gutter line passed to the command.
 * @return This chain.
 */
fun <T : CommandChain> T.clionWaitFirstTestGutterActionCommand(fileName: String, gutterLine: Int? = null): T {
  // The line argument is appended only when given, so a null gutterLine produces a one-argument
  // command rather than the text "null".
  if (gutterLine != null) {
    addCommand("%waitFirstTestGutter", fileName, gutterLine.toString())
  }
  else {
    addCommand("%waitFirstTestGutter", fileName)
  }
  // Returns the same receiver, so calls can be chained like the apply-based helpers.
  return this
}

fun <T : CommandChain> T.clionGoToDeclaration(): T = apply { addCommand("%clionGotoDeclaration") }
