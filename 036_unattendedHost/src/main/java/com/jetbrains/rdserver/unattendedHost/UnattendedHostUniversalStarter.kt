/*
 * Wraps another application starter for the unattended host. Both premain and start first run
 * UnattendedStarterUtil setup, then drop the first argument, strip remote-dev arguments and pass
 * the rest to the chosen delegate. In start, a subclass hook sees the cleaned arguments before
 * delegation. External command lines are cleaned the same way.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.ports.PortDefaults
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Delegates to the application starter named by the first cleaned argument, falling back to IdeStarter
// when no such starter is found.
open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
  /**
   * With nothing stripped, ["a","b","c"] becomes ["b","c"], so "b" names the delegate.
   */
  private fun getCleanedArguments(args: List<String>): List<String> = UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()

  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    val starterName = args.getOrNull(0) ?: return IdeStarter()
    return findStarter(starterName) ?: IdeStarter();
  }

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    val cleaned = getCleanedArguments(args)
    getDelegateStarter(cleaned).premain(cleaned)
  }

  open suspend fun beforeDelegatingInStart(args: List<String>) {}

  override suspend fun start(args: List<String>) {
    // The setup gets the arguments minus the first one but unstripped, unlike the delegate.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))

    val cleaned = getCleanedArguments(args)
    beforeDelegatingInStart(cleaned)

    val delegate = getDelegateStarter(cleaned)

    if (delegate is ModernApplicationStarter) {
      delegate.start(cleaned)
    } else {
      // Non-modern starters run main on a context matching their modality. NOT_IN_EDT keeps the
      // caller's context, ANY_MODALITY uses the EDT with any modality, and other values use the
      // EDT without a modality element.
      val context = when (delegate.requiredModality) {
        ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
        ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
        else -> Dispatchers.EDT
      }
      withContext(context) {
        delegate.main(cleaned)
      }
    }
  }
  /**
   * Subclasses may override the port that start passes to the setup.
   */
  open val defaultPort: PortConfig = PortDefaults.DEFAULT
  override val isHeadless: Boolean = false

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val cleaned = getCleanedArguments(args)
    // Suspends until the processor's future completes.
    return CommandLineProcessor.processExternalCommandLine(cleaned, currentDirectory).future.await()
  }
}
