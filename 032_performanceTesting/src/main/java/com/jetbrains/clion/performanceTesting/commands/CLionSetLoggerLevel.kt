/*
 * Defines a playback command that changes the log level of one logger category while the IDE is
 * running. It reads the category and a level name from the script line and completes as soon as
 * the level is applied.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.AbstractCommand
import com.jetbrains.performancePlugin.utils.ActionCallbackProfilerStopper
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.toPromise

class CLionSetLoggerLevel(text: String, line: Int) : AbstractCommand(text, line) {

  companion object {
    private const val NAME: String = "CLionSetLoggerLevel"
    const val PREFIX: String = CMD_PREFIX + NAME

    private val LOG = Logger.getInstance(CLionSetLoggerLevel::class.java)

  }

  override fun _execute(context: PlaybackContext): Promise<Any?> {
    val actionCallback = ActionCallbackProfilerStopper()
    // The line must carry at least two space-separated arguments after the prefix: the logger
    // category first, then the level name.
    val commandList = extractCommandList(PREFIX, " ")
    val loggerCategory = commandList!![0]
    val loggerLevelName = commandList[1]
    LOG.info("Setting logger level: (category='$loggerCategory', level='$loggerLevelName')")
    val logger = Logger.getInstance(loggerCategory)
    // valueOf accepts only an exact LogLevel constant name, so an unknown or differently cased
    // name throws before any level is changed.
    val level = LogLevel.valueOf(loggerLevelName)
    logger.setLevel(level)
    actionCallback.setDone()
    return actionCallback.toPromise()
  }
}
