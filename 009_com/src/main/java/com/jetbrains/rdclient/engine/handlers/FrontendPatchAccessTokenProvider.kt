package com.jetbrains.rdclient.engine.handlers

import com.intellij.openapi.application.AccessToken
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Extension point to provide an [AccessToken] to be used when executing a patch in the frontend.
 */
interface FrontendPatchAccessTokenProvider {
  /**
   * Called with the context of the patch being executed.
   */
  fun getToken(context: FrontendRdPatchHandlerContext): AccessToken

  companion object {
    /**
     * Gives Java callers a static accessor for EP_NAME.
     */
    @JvmStatic
    val EP_NAME: ExtensionPointName<FrontendPatchAccessTokenProvider> = ExtensionPointName("com.intellij.rd.frontendPatchAccessTokenProvider")
  }
}
