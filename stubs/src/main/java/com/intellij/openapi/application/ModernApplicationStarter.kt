// Stand-in for the host platform's ModernApplicationStarter: a starter whose start is a suspending function.
package com.intellij.openapi.application

abstract class ModernApplicationStarter : ApplicationStarter {
  override val requiredModality: Int get() = ApplicationStarter.NOT_IN_EDT

  abstract suspend fun start(args: List<String>)
}
