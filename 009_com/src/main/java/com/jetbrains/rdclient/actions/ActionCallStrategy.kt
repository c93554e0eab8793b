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
  FrontendOnly;

  /** Whether the frontend's own action may run under this strategy. */
  val isFrontendInvolved: Boolean
    get() = this != BackendOnly

  /** Whether the backend's action may run under this strategy. */
  val isBackendInvolved: Boolean
    get() = this != FrontendOnly
}
