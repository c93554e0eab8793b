package com.jetbrains.rider.protocol

import com.intellij.ide.BrowserUtil
import kotlinx.coroutines.CoroutineScope

/** Opens the product's technical-support page in the browser. */
internal class ReSharperProcessBaseContactSupportClosure1x1(private val url: String) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    BrowserUtil.browse(url)
  }
}
