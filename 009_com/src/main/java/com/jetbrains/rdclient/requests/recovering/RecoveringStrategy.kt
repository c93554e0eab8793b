package com.jetbrains.rdclient.requests.recovering

/** Brings the frontend and the backend back to one state after their document versions went apart. */
interface RecoveringStrategy {
  suspend fun recover()
}
