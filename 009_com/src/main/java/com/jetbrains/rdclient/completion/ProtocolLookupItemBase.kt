package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.ui.EmptyIcon
import com.jetbrains.rd.ide.completion.IProtocolLookupItem
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.LookupSummaryInfo
import com.jetbrains.rd.ui.completion.RdLookupItemBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive

/**
 * Lookup item built from a protocol CompletionItem and tied to a session lifetime. It may ask the
 * lookup manager to suppress its javadoc autopopup. Under trace logging it records where that
 * lifetime ended. checkLifetime reports and rejects use after termination. Rendering guarantees an
 * icon, and priority is read from the completion item.
 */
open class ProtocolLookupItemBase constructor(
  completionItem: CompletionItem,
  val sessionLifetime: Lifetime,
  suppressJavadoc: Boolean = true
) : RdLookupItemBase(completionItem), IProtocolLookupItem {
  init {
    // Defaults to true, so the autopopup javadoc is suppressed unless a caller opts out.
    if (suppressJavadoc) {
      @Suppress("INACCESSIBLE_TYPE")
      putUserData(LookupManagerImpl.SUPPRESS_AUTOPOPUP_JAVADOC, true)
    }

    if (logger.isTraceEnabled && sessionLifetime.isNotAlive)
      logger.trace("Lifetime of lookup item $this is terminated")

    @Suppress("ConvertLambdaToReference")
    sessionLifetime.onTerminationIfAlive {
      if (logger.isTraceEnabled) {
        lifetimeTerminationStacktrace = Exception()
      }
    }
  }

  private var lifetimeTerminationStacktrace: Exception? = null

  /**
   * Throws IllegalArgumentException through require once the lifetime is dead; under trace it
   * first logs the captured stack.
   */
  protected fun checkLifetime() {
    if (logger.isTraceEnabled && sessionLifetime.isNotAlive)
      logger.error("Session lifetime of lookup item $this was terminated from following stack", lifetimeTerminationStacktrace)
    require(sessionLifetime.isAlive) { "Session lifetime of lookup item $this is terminated" }
  }

  var summaryInfo: LookupSummaryInfo? = null

  fun shouldRequestUpdate(): Boolean {
    return displayName == null
  }

  override fun renderElement(presentation: LookupElementPresentation) {
    super.renderElement(presentation)
    // Items without an icon get a blank 16-pixel icon instead of none.
    if (presentation.icon == null)
      presentation.icon = EmptyIcon.ICON_16
  }

  override val priority: Long get() = completionItem.priority

  companion object {
    private val logger = Logger.getInstance(ProtocolLookupItemBase::class.java)
  }
}
