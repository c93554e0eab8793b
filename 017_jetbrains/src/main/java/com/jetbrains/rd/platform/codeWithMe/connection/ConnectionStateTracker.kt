package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.property.Checkpoint
import com.jetbrains.rd.platform.codeWithMe.property.ObservableProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Follows the connection states of [stateEvents]: each state becomes a [ConnectionStateKind] on [stateFlow],
 * and the latest kind is kept in [state].
 */
class ConnectionStateTracker(val stateEvents: Flow<Checkpoint>) {
  constructor(property: ObservableProperty) : this(property.asFlow())

  val stateFlow: MutableSharedFlow<ConnectionStateKind> = MutableSharedFlow(extraBufferCapacity = 64)

  private val current = MutableStateFlow<ConnectionStateKind>(ConnectionStateKind.NotConnected)
  val state: StateFlow<ConnectionStateKind> get() = current

  suspend fun emitState(kind: ConnectionStateKind) = stateFlow.emit(kind)

  fun updateState(kind: ConnectionStateKind) {
    current.value = kind
  }

  /** Starts following the states in [scope]. */
  fun start(scope: CoroutineScope): Job = scope.launch {
    // The kinds are collected from the start, so no state emitted afterwards is missed
    launch(start = CoroutineStart.UNDISPATCHED) { SharedFlowCollectLambda(this@ConnectionStateTracker)() }
    launch { StateUpdateLambda(this@ConnectionStateTracker)() }
  }
}
