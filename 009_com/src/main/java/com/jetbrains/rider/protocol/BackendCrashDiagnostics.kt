package com.jetbrains.rider.protocol

import com.intellij.openapi.extensions.ExtensionPointName

/** Tells why the backend process may have crashed, shown to the user when it does. */
interface BackendCrashDiagnostics {
  companion object {
    val EP_NAME: ExtensionPointName<BackendCrashDiagnostics> = ExtensionPointName.create("com.intellij.rider.backendCrashDiagnostics")
  }

  /** A reason in plain words, or null when this diagnostic sees none. */
  fun tryGetFailReason(): String?
}
