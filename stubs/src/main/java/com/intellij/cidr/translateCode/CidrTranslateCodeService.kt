// Stand-in for the host platform's CidrTranslateCodeService: settings and log of the "show translated code" view.
package com.intellij.cidr.translateCode

import com.intellij.openapi.diagnostic.Logger

object CidrTranslateCodeService {
  @JvmField
  val LOG: Logger = Logger.getInstance(CidrTranslateCodeService::class.java)

  /** Whether the view shows the compiler's output as it is, directives included. */
  @JvmStatic
  var showRawTranslatedCode: Boolean = false
}
