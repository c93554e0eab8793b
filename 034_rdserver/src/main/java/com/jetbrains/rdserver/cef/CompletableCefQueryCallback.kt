package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import kotlinx.coroutines.CompletableDeferred
import org.cef.browser.CefBrowser
import org.cef.callback.CefQueryCallback

/** The answer of one handler to a query of [browser], awaited as a protocol response; [cancel] ends it unanswered. */
internal class CompletableCefQueryCallback(val browser: CefBrowser) : CefQueryCallback {
  private val result = CompletableDeferred<RdCefQueryResponse>()

  override fun success(response: String) {
    result.complete(RdCefQuerySuccess(response))
  }

  override fun failure(errorCode: Int, errorMessage: String?) {
    result.complete(RdCefQueryFailure(errorCode, errorMessage))
  }

  fun cancel(message: String) {
    result.completeExceptionally(OurCancellationException(message))
  }

  suspend fun await(): RdCefQueryResponse = result.await()
}
