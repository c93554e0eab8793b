package com.jetbrains.rider.command

import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.openapi.ui.playback.commands.ActionCommand
import org.jetbrains.concurrency.Promises

/** A script command that performs an action, "%action <id>", and waits until it has been performed. */
abstract class RiderAbstractActionCommand(text: String, line: Int) : RiderAbstractCommand(text, line, false) {
  override suspend fun executeSuspending(context: PlaybackContext) {
    Promises.await(ActionCommand(text, line).execute(context))
  }
}
