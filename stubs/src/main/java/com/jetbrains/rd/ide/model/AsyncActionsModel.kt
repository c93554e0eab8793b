// Stand-in for the rd protocol model of the actions the backend registers on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

class AsyncActionsModel {
  val registerActions: Signal<List<ActionRegistrationModel>> = Signal()
}
