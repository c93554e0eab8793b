package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.turn.attribute.TurnAttributeCollector
import com.jetbrains.rd.platform.codeWithMe.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.coroutines.launch
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

/**
 * A TURN client on [socket] for the server at [server]: it allocates a relayed address, keeps it with refreshes,
 * and binds channels to peers. Requests wait [timeout] for the server's answer.
 */
class TurnClient(
  private val lifetime: Lifetime,
  private val udpSocket: IDatagramSocketWrapper,
  private val server: InetSocketAddress,
  private val timeout: Duration = 3.seconds,
) {
  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    /** The refresh comes this long before an allocation or channel would expire. */
    private const val REFRESH_MARGIN_MS = 60_000L

    /** A channel binding lasts ten minutes. */
    private const val CHANNEL_LIFETIME_MS = 600_000L
  }

  /** A relayed address of the server and how long it lasts. */
  class AllocationInfo(val relayedAddress: TransportAddress, lifetimeSeconds: Int, val lifetime: Lifetime) {
    @Volatile var expiresAt: Long = System.currentTimeMillis() + lifetimeSeconds * 1000L

    val isRefreshRequired: Boolean get() = System.currentTimeMillis() >= expiresAt - REFRESH_MARGIN_MS
  }

  /** A channel bound to a peer. */
  class ChannelInfo(val channelNumber: Char, val peerAddress: InetSocketAddress) {
    @Volatile var expiresAt: Long = System.currentTimeMillis() + CHANNEL_LIFETIME_MS

    val isRefreshRequired: Boolean get() = System.currentTimeMillis() >= expiresAt - REFRESH_MARGIN_MS
  }

  /** The client's side of the relay: the channels bound so far, by number. */
  class TurnSocket {
    val peersByChannel: MutableMap<Char, ChannelInfo> = ConcurrentHashMap()
  }

  val socket: TurnSocket = TurnSocket()
  val isKeepAliveThreadRunning: AtomicBoolean = AtomicBoolean(false)

  @Volatile var activeAllocationOrNull: AllocationInfo? = null
    private set

  private val stunStack = StunStack()
  private val answers = LinkedBlockingQueue<Message>()

  init {
    udpSocket.adviseOnSpecificAddressPackets(lifetime, server) { bytes ->
      try {
        answers.put(Message.decode(bytes, 0, bytes.size))
      }
      catch (t: Throwable) {
        logger.debug("not a STUN message from $server: $t")
      }
    }
  }

  /** Asks the server for a relayed address. */
  fun allocate(): AllocationInfo {
    val answer = request("allocate") { MessageFactory.createAllocateRequest(17, false) }
    val seconds = (answer.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: 600
    val allocation = AllocationInfo(TurnAttributeCollector.getRelayedAddress(answer), seconds, LifetimeDefinition(lifetime))
    activeAllocationOrNull = allocation
    logger.info("TURN allocation ${allocation.relayedAddress} for $seconds s at $server")
    return allocation
  }

  /** Extends the active allocation. */
  fun refreshAllocation() {
    val allocation = activeAllocationOrNull ?: throw TurnError("no allocation to refresh")
    val answer = request("refresh") { MessageFactory.createRefreshRequest(600) }
    val seconds = (answer.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: 600
    allocation.expiresAt = System.currentTimeMillis() + seconds * 1000L
  }

  /** Binds [channelNumber] to [address], or renews the binding. */
  fun channelBind(channelNumber: Char, address: TransportAddress) {
    request("channel bind") { MessageFactory.createChannelBindRequest(channelNumber, address, ByteArray(12)) }
    socket.peersByChannel[channelNumber] = ChannelInfo(channelNumber, InetSocketAddress(address.address, address.port))
  }

  /** Keeps the allocation and the channels alive, checking every [refreshDelay] while [lifetime] lasts. */
  fun startKeepAliveThread(refreshDelay: Duration) {
    lifetime.launch(action = TurnClientStartKeepAliveThreadClosure2(this, lifetime, refreshDelay))
  }

  @Synchronized
  private fun request(name: String, builder: () -> Message): Message {
    val request = TurnRequestCreator.create(name, builder)
    val id = request.transactionID
    answers.clear()
    udpSocket.send(request.encode(stunStack), server)
    val deadline = System.currentTimeMillis() + timeout.inWholeMilliseconds
    while (true) {
      val left = deadline - System.currentTimeMillis()
      val answer = (if (left > 0) answers.poll(left, TimeUnit.MILLISECONDS) else null)
                   ?: throw TurnError("no answer to $name from $server")
      if (!answer.transactionID.contentEquals(id)) continue
      val error = answer.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute
      if (error != null) throw TurnError("$name refused by $server: ${error.errorCode.code} ${error.reasonPhrase}")
      return answer
    }
  }
}
