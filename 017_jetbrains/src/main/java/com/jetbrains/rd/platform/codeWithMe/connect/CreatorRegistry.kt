/*
 * Keeps a list of connection endpoints and, on each createTransports call, starts one
 * GuestConnectJob per endpoint in a snapshot of that list. All jobs in a call share one
 * CompletableFuture, one completion counter and one nested lifetime. createTransports waits on
 * that future up to the reconnect timeout. The companion's awaitTransport, registerTransport and
 * handleTermination are reached from outside through the top-level extension functions at the end
 * of the file. Log and error texts come from a 27-entry table resolved by decrypt.
 */
package com.jetbrains.rd.platform.codeWithMe.connect

import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.platform.codeWithMe.core.coroutines.coroutineDispatcher
import com.jetbrains.rd.platform.codeWithMe.core.coroutines.coroutineHost
import com.jetbrains.rd.platform.codeWithMe.core.registry.settings.readinessTimeout
import com.jetbrains.rd.platform.codeWithMe.core.registry.settings.reconnectTimeout
import com.jetbrains.rd.platform.codeWithMe.transport.channel.status.ChannelHandlers
import com.jetbrains.rd.platform.codeWithMe.transport.channel.status.SessionInfo
import com.jetbrains.rd.platform.codeWithMe.transport.socket.TransportType
import com.jetbrains.rd.platform.codeWithMe.transport.socket.errors.TransportCreationException
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The lifetime given here is the parent of every connection lifetime made in createTransports, not
 * the one passed to that method.
 */
class CreatorRegistry(private val lifetime: Lifetime) : TransportCreators {
  companion object {
    private val substitution = intArrayOf(
      93, 89, 194, 253, 221, 125, 52, 140, 132, 158,
      102, 12, 152, 229, 144, 57, 201, 108, 38, 240,
      68, 206, 222, 200, 85, 215, 136, 116, 255, 228,
      170, 235, 60, 28, 41, 130, 82, 99, 167, 101,
      195, 97, 184, 6, 203, 112, 75, 45, 87, 251,
      100, 67, 166, 129, 172, 50, 218, 162, 207, 48,
      179, 181, 73, 241, 160, 34, 238, 79, 37, 205,
      188, 14, 15, 246, 18, 185, 53, 43, 42, 115,
      219, 199, 190, 20, 191, 128, 96, 164, 217, 151,
      233, 54, 56, 250, 187, 80, 91, 71, 111, 63,
      33, 16, 26, 168, 46, 165, 23, 77, 98, 131,
      227, 231, 237, 70, 213, 183, 236, 21, 88, 30,
      9, 145, 196, 78, 31, 66, 29, 4, 84, 83,
      243, 176, 169, 55, 110, 232, 226, 137, 95, 244,
      193, 106, 150, 62, 61, 234, 49, 105, 44, 220,
      120, 148, 81, 208, 118, 107, 154, 155, 245, 249,
      22, 189, 24, 2, 127, 5, 13, 204, 122, 248,
      72, 39, 134, 180, 197, 35, 212, 47, 135, 58,
      27, 198, 103, 171, 139, 143, 147, 138, 69, 59,
      121, 119, 210, 159, 192, 177, 254, 133, 64, 209,
      252, 126, 25, 146, 142, 141, 65, 153, 224, 211,
      51, 157, 76, 186, 1, 149, 174, 11, 173, 163,
      156, 223, 114, 225, 242, 3, 32, 92, 214, 86,
      202, 94, 216, 104, 239, 36, 113, 90, 123, 109,
      17, 74, 178, 19, 40, 230, 8, 0, 161, 175,
      247, 10, 117, 182, 7, 124,
    )

    /**
     * Both arrays have 27 slots, so every index decrypt computes must fall in 0..26.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(27)

    /**
     * Lives in the companion, so numbering is shared across all registry instances.
     */
    private val creatorCounter = AtomicInteger(0)

    // Unpacks the string table from its packed form.
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 21
      var pos = -1
      var key = 54
      var secondPart = false
      while (true) {
        pos++
        val chunk = data.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 118
            1 -> 55
            2 -> 58
            3 -> 79
            4 -> 38
            5 -> 104
            else -> 8
          }
          chunk[j] = (chunk[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chunk.size)
        result[count++] = String(chunk).intern()
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        if (secondPart) return result
        data = ""
        dataLength = data.length
        chunkLength = 21
        pos = -1
        key = 40
        secondPart = true
      }
    }

    // Resolves an entry of the string table, caching the decoded value.
    private fun decrypt(selector: Int, keySeed: Int, salt: Int): String {
      // The selector, the salt and the constant are combined and masked to 16 bits to pick the
      // table slot.
      val index = (selector xor salt xor 0xffffca8e.toInt()) and 0xffff
      // Each slot is decoded once and then served from decryptedStrings.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte picks a shift from substitution, which is subtracted from
        // both starting keys.
        val shift = substitution[chars[0].code and 0xff]
        val mixed = keySeed xor salt
        // A negative difference wraps into 0..255: for example, a low byte of 10 and a shift of 30
        // give -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the character just decoded.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
    
    internal suspend fun awaitTransport(creatorName: String, transportInfo: ClientSession): Boolean {
      // toInt keeps only the low 32 bits of the long, and that value is the salt for every lookup
      // in this method.
      val salt = 100106418216785L.toInt()
      val timeout = readinessTimeout().value
      rdLogger.info(creatorName + decrypt(679515598, 679514422, salt) + transportInfo.name
                    + decrypt(679515597, 679539846, salt) + timeout)
      
      // The result is null either on timeout or if awaitReady itself returns null, and both cases
      // return false.
      val readyStatus = withTimeoutOrNull(timeout) {
        transportInfo.transport.awaitReady()
      }
      
      if (readyStatus == null) {
        if (rdLogger.isDebugEnabled) {
          rdLogger.debug(creatorName + decrypt(679515596, 679518579, salt) + timeout, null)
        }
        return false
      }
      
      // Only a SessionInfo can yield true, and then only if its session is established. Any other
      // status is logged as a warning.
      return when (readyStatus) {
        is SessionInfo -> readyStatus.isSessionEstablished
        else -> {
          rdLogger.warn(creatorName + decrypt(679515595, -679531962, salt) + readyStatus)
          false
        }
      }
    }
    
    internal fun handleTermination(
      completedCount: AtomicInteger,
      registry: CreatorRegistry,
      result: CompletableFuture<ClientSession>,
      creatorName: String,
      creatorCount: Int,
      attemptName: String,
      creator: ConnectionEndpoint,
      connectionLifetime: LifetimeDefinition,
    ) {
      val salt = 17550706361686L.toInt()
      if (rdLogger.isDebugEnabled) {
        rdLogger.debug(attemptName + decrypt(-1470001201, 1469996945, salt) + creator.name, null)
      }
      
      // The count is incremented before the size check, so each termination is counted exactly
      // once.
      val terminated = completedCount.incrementAndGet()
      // The lifetime passed in is terminated on every call, not only on the last one.
      connectionLifetime.terminate(true)
      
      // Compares against the registry's current list size, not the snapshot size. With 3 creators,
      // the third call sees 3 and fails the future.
      if (terminated == registry.creators.size) {
        result.completeExceptionally(TransportCreationException(
          creatorName + decrypt(-1470001216, 1469977863, salt) + registry.creators.size
          + decrypt(-1470001215, 1469981465, salt) + creatorCount + decrypt(-1470001214, 1469973372, salt)))
      }
    }

    internal fun registerTransport(creatorName: String, transportInfo: ClientSession) {
      val salt = 28591211967681L.toInt()
      rdLogger.info(creatorName + decrypt(385334879, 385326067, salt) + transportInfo.name)

      // Builds channel handlers for the session's transport and registers them on its protocol.
      ChannelHandlers.create(transportInfo.transport).apply {
        transportInfo.protocol.addHandler(this)
      }
    }

    private fun logDebugMessage(message: String) {
      val salt = 65368406476209L.toInt()
      if (rdLogger.isDebugEnabled) rdLogger.debug(message + decrypt(995757865, 995780362, salt), null)
    }
  }
  
  /**
   * Returns the number of createTransports calls that got past the empty check, which is also the
   * next attempt number.
   */
  fun getCreatorCount(): Int {
    return creatorCounter.get()
  }
  
  private val creators: ConcurrentList<ConnectionEndpoint> = ContainerUtil.createConcurrentList()
  /**
   * Returns a copy, so callers cannot change the registry through it.
   */
  override fun getCreators(): List<ConnectionEndpoint> = creators.toList()
  
  override fun addCreator(creator: ConnectionEndpoint) {
    creators.add(creator)
  }
  
  /**
   * The parameter shadows the field, so this loops over the argument and adds each item through
   * addCreator.
   */
  override fun addCreators(creators: List<ConnectionEndpoint>) {
    creators.forEach { addCreator(it) }
  }
  
  override fun getCreatorsByTransport(transportType: TransportType): List<ConnectionEndpoint> {
    // Filters the live concurrent list, so the result reflects the creators present at the time of
    // the call.
    return creators.filter { it.transportType == transportType }
  }
  
  override suspend fun createTransports(lifetime: Lifetime): ClientSession? {
    val salt = 29095865159611L.toInt()
    rdLogger.info(decrypt(-1756707536, 1756715609, salt) + creators.size)
    
    // An empty registry fails at once, before any counter or lifetime is touched.
    if (creators.isEmpty()) {
      throw TransportCreationException(decrypt(-1756707533, 1756694688, salt))
    }
    
    val result = CompletableFuture<ClientSession>()
    // Nested under the registry's lifetime. The jobs and the timeout path end attempts by
    // terminating it.
    val connectionLifetime = this.lifetime.createNested()
    
    // getAndIncrement numbers calls 0, 1, 2 and so on, and the number is used in both the creator
    // name and the attempt names.
    val creatorCount = creatorCounter.getAndIncrement()
    val creatorName = decrypt(-1756707534, 1756704134, salt) + creatorCount
    
    // The caller's lifetime is used here only to log a debug line when it ends.
    lifetime.onTermination { logDebugMessage(creatorName) }
    
    val completedCount = AtomicInteger(0)
    
    // Jobs are started for this copy, so creators added later do not join the current call.
    val creatorsSnapshot = creators.toList()  // snapshot of the current creators
    creatorsSnapshot.forEach { creator ->
      val attemptName = decrypt(-1756707523, 1756704159, salt) + creator.transportType.value +
                        decrypt(-1756707524, 1756700610, salt) + creatorCount
      
      if (rdLogger.isDebugEnabled) {
        rdLogger.debug(attemptName + decrypt(-1756707521, -1756702224, salt) + creator.name, null)
      }
      
      // Each endpoint gets its own coroutine on the host scope. The launches do not wait for each
      // other.
      coroutineHost().scope.launch(coroutineDispatcher()) {
        GuestConnectJob(connectionLifetime, creator, attemptName, creatorCount, this@CreatorRegistry, result, completedCount, creatorName).run()
      }
    }
    
    // The whole race is bounded by the reconnect timeout, while each readiness wait in
    // awaitTransport uses the separate readiness timeout.
    val timeout = reconnectTimeout().value
    rdLogger.info(creatorName + decrypt(-1756707522, -1756705940, salt) + timeout + decrypt(-1756707527, -1756710954, salt))
    
    val transport = withTimeoutOrNull(timeout) { result.await() }
                    ?: run {
                      // no consumer is left: a late session is refused (its job closes it) and pending attempts end
                      result.cancel(false)
                      // Ends every attempt still running under this call.
                      connectionLifetime.terminate(true)
                      // error throws IllegalStateException, so the method only returns normally
                      // with a non-null session.
                      error(decrypt(-1756707528, -1756710272, salt) + timeout)
                    }
    rdLogger.info(creatorName + decrypt(-1756707525, 1756714128, salt) + transport.name)
    return transport
  }
}

// The forms in which GuestConnectJob reaches the registry's steps
internal fun AtomicInteger.onTransportTerminated(
  registry: CreatorRegistry,
  result: CompletableFuture<ClientSession>,
  creatorName: String,
  creatorCount: Int,
  attemptName: String,
  creator: ConnectionEndpoint,
  connectionLifetime: LifetimeDefinition,
) = CreatorRegistry.handleTermination(this, registry, result, creatorName, creatorCount, attemptName, creator, connectionLifetime)

/**
 * The receiver is not used. The call goes straight to the companion method.
 */
internal fun CreatorRegistry.registerTransportStatic(creatorName: String, transportInfo: ClientSession) =
  CreatorRegistry.registerTransport(creatorName, transportInfo)

/**
 * Calls the companion method by its qualified name so that the call resolves there and not back to
 * this extension.
 */
internal suspend fun CreatorRegistry.awaitTransport(creatorName: String, transportInfo: ClientSession): Boolean =
  CreatorRegistry.awaitTransport(creatorName, transportInfo)
