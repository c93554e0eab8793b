package com.jetbrains.rd.platform.codeWithMe.network.turn.attribute

import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.XorMappedAddressAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message

/** Reads the addresses that STUN and TURN answers carry. */
object TurnAttributeCollector {
  /** The sender's address as the server saw it, from the XOR-MAPPED-ADDRESS attribute. */
  fun getMappedAddress(message: Message): TransportAddress {
    val attribute = message.getAttribute(Attribute.XOR_MAPPED_ADDRESS) as? XorMappedAddressAttribute
                    ?: throw IllegalArgumentException("the answer has no mapped address")
    return attribute.getAddress(message.transactionID)
  }

  /** The relayed address that a TURN allocation got, from the XOR-RELAYED-ADDRESS attribute. */
  fun getRelayedAddress(message: Message): TransportAddress {
    val attribute = message.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute
                    ?: throw IllegalArgumentException("the answer has no relayed address")
    return attribute.getAddress(message.transactionID)
  }
}
