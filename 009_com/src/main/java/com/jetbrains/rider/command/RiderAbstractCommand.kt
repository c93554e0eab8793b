package com.jetbrains.rider.command

import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.AbstractCommand
import org.jetbrains.concurrency.Promise

/** A script command whose work is a suspending function, run on the dispatch thread when [executeInAwt] is set. */
abstract class RiderAbstractCommand(text: String, line: Int, private val executeInAwt: Boolean) :
  AbstractCommand(text, line), RiderAbstractCoroutineCommand {
  override fun _execute(context: PlaybackContext): Promise<Any?> = executeAsync(context, executeInAwt)
}
