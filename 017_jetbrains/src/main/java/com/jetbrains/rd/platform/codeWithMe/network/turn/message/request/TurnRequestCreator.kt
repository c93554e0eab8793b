package com.jetbrains.rd.platform.codeWithMe.network.turn.message.request

import com.intellij.openapi.diagnostic.Logger
import org.ice4j.message.Message
import org.ice4j.stack.TransactionID

/** Builds a STUN or TURN request and gives it a new transaction id. */
object TurnRequestCreator {
  private val LOG = Logger.getInstance(TurnRequestCreator::class.java)

  fun create(name: String, builder: () -> Message): Message {
    val request = builder()
    request.transactionID = TransactionID.createNewTransactionID().bytes
    if (LOG.isTraceEnabled) LOG.trace("created request $name")
    return request
  }
}
