/*
 * Registers CLion performance-testing script commands with the performance plugin by mapping each
 * "%"-prefixed command name that a script may use to a factory that builds the matching command
 * object.
 */
package com.jetbrains.clion.performanceTesting

import com.jetbrains.clion.performanceTesting.commands.CLionDummyCommand
import com.jetbrains.clion.performanceTesting.commands.CLionSetLoggerLevel
import com.jetbrains.clion.performanceTesting.commands.CLionSetSystemPropertyCommand
import com.jetbrains.clion.performanceTesting.commands.GoToDeclarationCommand
import com.jetbrains.clion.performanceTesting.commands.SyncActionCommand
import com.jetbrains.clion.performanceTesting.commands.WaitAllTasksFinishedCommand
import com.jetbrains.clion.performanceTesting.commands.WaitFirstTestGutterCommand
import com.jetbrains.performancePlugin.CommandProvider
import com.jetbrains.performancePlugin.CreateCommand

class CLionCommandProvider : CommandProvider {
  /**
   * The getter builds a fresh map on every read, so each caller gets its own copy. A script
   * command whose name is not one of these seven keys finds no factory here.
   */
  override val commands: Map<String, CreateCommand>
    get() = mutableMapOf(
      "%CLionDummyCommand" to CreateCommand(::CLionDummyCommand),
      "%syncAction" to CreateCommand(::SyncActionCommand),
      "%waitAllTasksFinished" to CreateCommand(::WaitAllTasksFinishedCommand),
      "%waitFirstTestGutter" to CreateCommand(::WaitFirstTestGutterCommand),
      "%clionGotoDeclaration" to CreateCommand(::GoToDeclarationCommand),
      "%CLionSetSystemProperty" to CreateCommand(::CLionSetSystemPropertyCommand),
      "%CLionSetLoggerLevel" to CreateCommand(::CLionSetLoggerLevel)
    )
}
