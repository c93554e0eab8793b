package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefFrame
import org.cef.browser.CefFrame

/** The client's frame as the handlers on the backend see it. */
internal fun RdCefFrame.fromModel(): CefFrame = object : CefFrame {
  override fun getIdentifier(): String = identifier
  override fun getName(): String? = name
  override fun getURL(): String? = url
}
