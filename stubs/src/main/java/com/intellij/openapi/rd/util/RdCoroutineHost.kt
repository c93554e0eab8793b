// Stand-in for the host platform's application-wide coroutine host: one scope that lives as long as the program.
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class RdCoroutineHost private constructor() : CoroutineScope {
  override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

  companion object {
    private val instance = RdCoroutineHost()
    @JvmStatic fun getInstance(): RdCoroutineHost = instance
  }
}
