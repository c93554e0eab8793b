/*
 * Defines a playback command that sets a JVM system property from two script arguments, the name
 * and then the value, and completes immediately.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.AbstractCommand
import com.jetbrains.performancePlugin.utils.ActionCallbackProfilerStopper
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.toPromise

class CLionSetSystemPropertyCommand(text: String, line: Int) : AbstractCommand(text, line) {

  companion object {

    private const val NAME: String = "CLionSetSystemProperty"
    const val PREFIX: String = CMD_PREFIX + NAME

    private val LOG = Logger.getInstance(CLionSetSystemPropertyCommand::class.java)

  }

  override fun _execute(context: PlaybackContext): Promise<Any?> {
    val actionCallback = ActionCallbackProfilerStopper()
    // Only the first two arguments are read: the property name and its value.
    val commandList = extractCommandList(PREFIX, " ")
    val property = commandList!![0]
    val value = commandList[1]
    System.setProperty(property, value)
    // The property is already set when this line is logged, so the log records a value that is in
    // effect.
    LOG.info("Setting system property $property = $value")
    actionCallback.setDone()
    return actionCallback.toPromise()
  }
}
