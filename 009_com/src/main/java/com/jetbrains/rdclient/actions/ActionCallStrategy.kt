package com.jetbrains.rdclient.actions

/**
 * Which side performs an action that both the frontend and the backend know: one side only, one
 * side first with the other as fallback, or the frontend speculatively while the backend checks.
 */
enum class ActionCallStrategy {
  BackendOnly,
  BackendFirst,
  FrontendFirst,
  FrontendSpeculativeWithBackendCheck,
  FrontendOnly,
}
