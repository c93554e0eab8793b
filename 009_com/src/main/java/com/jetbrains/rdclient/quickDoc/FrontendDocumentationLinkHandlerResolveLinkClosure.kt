/*
 * Resolves a documentation link as a suspending closure: it fetches info for the URL from the
 * backend on the IO scheduler, then, inside a read action, builds a new target whose data carries
 * that URL and info.
 */
package com.jetbrains.rdclient.quickDoc

import com.intellij.openapi.application.readAction
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.jetbrains.rd.util.threading.asRdScheduler

import kotlinx.coroutines.Dispatchers

internal class FrontendDocumentationLinkHandlerResolveLinkClosure(
  private val target: DocumentationTarget,
  private val realUrl: String,
) : suspend () -> LinkResolveResult.Async {
  override suspend fun invoke(): LinkResolveResult.Async {
    // The target must be a FrontendDocumentationTarget; any other type fails this cast.
    val info = (target as FrontendDocumentationTarget).data.fetchInfoCall.startSuspending(realUrl, Dispatchers.IO.asRdScheduler)

    return readAction {
      val newWrapper = (target as FrontendDocumentationTarget).data.withUrl(realUrl).withInfo(info)
      LinkResolveResult.Async.resolvedTarget(FrontendDocumentationTarget(newWrapper, target.project, target.file))
    }
  }
}
