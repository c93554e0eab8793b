/*
 * Reports a guest's connect and disconnect events for one project session to two places: the
 * usage-statistics collector and the lobby session client. onGuestConnected reads the connection
 * wire, transport info, session id and lobby client into fields, then runs both connect reports on
 * a background coroutine. onGuestDisconnected reads those fields back to work out the connection
 * duration and pick a disconnect reason before it runs the disconnect reports. onGuestConnected
 * must run first, because the disconnect path dereferences the stored wire. Log messages come from
 * a string table that the companion object unmasks and caches by index.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.lobby.SessionClient
import com.intellij.cwm.plugin.common.lobby.StatisticsUtils
import com.intellij.cwm.plugin.connection.ConnectionManagerProvider
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.licensing.BuildFlags
import com.intellij.cwm.plugin.licensing.LobbySession
import com.intellij.cwm.plugin.licensing.executeWithRetries
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.lobby.ClientTransport
import com.jetbrains.codeWithMe.lobby.CodeWithMeTransport
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionWire
import com.jetbrains.rd.platform.codeWithMe.connection.WireConnectedValue
import com.jetbrains.rd.platform.codeWithMe.connection.protocol.ProtocolWire
import com.jetbrains.rd.platform.codeWithMe.connection.transport.TransportType
import com.jetbrains.rd.platform.codeWithMe.connection.transport.info.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ServerConnectionManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lives for one guest's project session, so every field below describes that single guest
 * connection.
 */
class CwmGuestsConnectionStatisticsManager(
  private val projectSession: ClientProjectSession,
  private val coroutineScope: CoroutineScope,
) : LifetimedService() {
  /**
   * Set in onGuestConnected and read by onGuestDisconnected and the lobby disconnect report, which
   * reuse the connect-time wire instead of querying the protocol manager again.
   */
  private var wire: ConnectionWire? = null
  /**
   * Captured at connect time, so the connected usage report and the disconnect lobby report use
   * the same transport.
   */
  var lastTransportInfo: TransportInfo? = null
  /**
   * Kept from connect time because the disconnect path returns early, without reporting, when it
   * is still null.
   */
  private var sessionId: String? = null
  /**
   * When null, every lobby report is skipped. An error is logged only when the IDE is not running
   * from sources.
   */
  private var sessionClient: SessionClient? = null

  // The timestamp source is resolved and invoked reflectively.
  private var guestConnectedTimestamp: Long = run {
    // Evaluated once when the instance is built. onGuestConnected's background job overwrites it
    // later, so a disconnect that happens before that job finishes measures from construction
    // time.
    val arguments = ReflectionHelper.getArguments()
    val method = ReflectionHelper.resolveMethod(5491196419084819426L, 41084031749629L)
    try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Rethrows the exception the invoked method actually raised, instead of the reflective
      // InvocationTargetException wrapper.
      throw e.targetException
    }
  }

  /**
   * Field assignments happen synchronously so that the launched job and a later
   * onGuestDisconnected both see them. Only the reporting itself runs in the background.
   */
  fun onGuestConnected() {
    val connectionManager = ConnectionManagerProvider.getConnectionManager(projectSession.project).getConnectionManager()
    // The hard cast throws ClassCastException if the provider returns any other kind of connection
    // manager, and it happens before any field is set.
    val clientProtocolByClientId = (connectionManager as ServerConnectionManager).protocolManager.getClientProtocolByClientId(
      projectSession.clientId)
    val buildFlags = BuildFlags.getInstance(projectSession.project)
    sessionId = buildFlags.getSessionId()
    wire = clientProtocolByClientId.wire.connectionWire
    // Null when the wire has no transport info yet. The connected usage report then fails on its
    // !! inside its own catch and only logs a warning.
    lastTransportInfo = wire?.getTransportInfo()
    sessionClient = (buildFlags.getLobbySession() as? LobbySession)?.getSessionClient()?.getClient()
    // A missing lobby client is logged but does not stop the connect flow; the lobby report skips
    // itself later.
    if (sessionClient == null && !PluginManagerCore.isRunningFromSources()) {
      logger.error(decryptString(1126216098, -1126218322, 1126211085))
    }
    coroutineScope.launch(Dispatchers.IO) {
      // The usage report runs before the lobby report, and each has its own try/catch, so a
      // failure in one does not block the other or the timestamp update below.
      reportGuestConnectedFus()
      reportGuestConnectedLobby(connectionManager as ServerConnectionManager)

      val arguments = ReflectionHelper.getArguments()
      val method = ReflectionHelper.resolveMethod(5486936189880933363L, 231785254380L)
      // The timestamp is refreshed only after both reports finish, so report latency is not
      // counted as connected time.
      guestConnectedTimestamp = try {
        method.invoke(null, *arguments) as Long
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }

      val service = projectSession.project.service<CwmSessionStatisticsManager>()
      service.guestConnected()
    }
  }

  fun onGuestDisconnected() {
    val connectionManager = ConnectionManagerProvider.getConnectionManager(projectSession.project).getConnectionManager()

    // Throws NullPointerException if onGuestConnected never ran for this instance, before anything
    // is reported.
    val wireProtocol = wire!!.protocol.value
    // The reason depends only on whether the wire's protocol value is still a WireConnectedValue
    // at the moment of the call.
    val disconnectReason = if (wireProtocol is WireConnectedValue) {
      decryptString(718576031, 718574726, 718583345)
    }
    else {
      decryptString(718576024, -718576600, 718583345)
    }

    val arguments = ReflectionHelper.getArguments()
    val method = ReflectionHelper.resolveMethod(-5190143457628757970L, 118022124910129L)
    val now = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // For example, a stored timestamp of 1000 and a current value of 151000 give 150000 ms, which
    // the usage report later turns into 2 minutes.
    val clientConnectionDurationInMillis = now - guestConnectedTimestamp

    val service = projectSession.project.service<CwmSessionStatisticsManager>()
    // Read synchronously, so the usage report gets the guest count as it stood when the disconnect
    // was handled, not when the job runs.
    val currentGuests = service.currentGuestsCount

    val user = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)

    // The local copy gives a stable non-null value to the background lambda after the check below.
    val sessionId = sessionId
    if (sessionId == null) {
      logger.error(decryptString(718576025, -718573394, 718583345))
      // This early return skips both reports and also the
      // CwmSessionStatisticsManager.guestDisconnected call.
      return
    }

    // The lobby report goes first; its failures are caught inside it, so the usage report and the
    // session-manager update still run.
    coroutineScope.launchChildBackground {
      reportGuestDisconnectedLobby(connectionManager as ServerConnectionManager, clientConnectionDurationInMillis, disconnectReason)
      reportGuestDisconnectedFus(clientConnectionDurationInMillis, currentGuests, user, sessionId)
      projectSession.project.service<CwmSessionStatisticsManager>().guestDisconnected()
    }
  }

  /**
   * Uses the transport info and wire cached at connect time, unlike the connect-side report, which
   * queries the protocol manager afresh.
   */
  private suspend fun reportGuestDisconnectedLobby(connectionManager: ServerConnectionManager,
                                                   clientConnectionDurationInMillis: Long,
                                                   disconnectReason: String?,
  ) {
    try {
      val transportInfo = lastTransportInfo
      if (transportInfo == null) {
        logger.error(decryptString(470279773, 470279451, 470272502))
        return
      }

      // Each safe cast yields null when the wire is not a ProtocolWire or its handle is not a
      // ClientTransport. Moniker and subject are then sent as null instead of failing.
      val codeWithMeTransport = ((wire as? ProtocolWire)?.protocolHandle?.getHandle() as? ClientTransport)
      val connectedClientMoniker = codeWithMeTransport?.let { transport ->
        StatisticsUtils.getClientMoniker(
          transport)
      }
      val connectedUserSubject = codeWithMeTransport?.getUserTokenSubject()

      val statisticService = connectionManager.getStatisticService(transportInfo)
      val transportType = transportInfo.transportType
      val clientAnonymizedInstallId = statisticService.anonymizedInstallId
      onClientDisconnectedLobby(transportType, clientAnonymizedInstallId, clientConnectionDurationInMillis, connectedClientMoniker,
                                disconnectReason, connectedUserSubject)
    } catch (e: Throwable) {
      logger.warn(decryptString(470279772, 470279717, 470272502) + e.message, e)
    }
  }

  /**
   * Resolves the wire and transport info again through the protocol manager rather than using the
   * fields set by onGuestConnected.
   */
  private suspend fun reportGuestConnectedLobby(connectionManager: ServerConnectionManager) {
    try {
      val clientProtocol = connectionManager.protocolManager.getClientProtocolByClientId(projectSession.clientId)
      val connectionWire = clientProtocol.wire.connectionWire
      val transportInfo = connectionWire.getTransportInfo()

      if (transportInfo == null) {
        logger.error(decryptString(-1066725163, 1066719527, -1066713231))
        return
      }

      val codeWithMeTransport = ((connectionWire as? ProtocolWire)?.protocolHandle?.getHandle() as? ClientTransport)
      val connectedClientMoniker = codeWithMeTransport?.let { transport ->
        StatisticsUtils.getClientMoniker(
          transport)
      }
      val connectedUserSubject = codeWithMeTransport?.getUserTokenSubject()

      // The statistic service is chosen per transport, and it supplies the anonymized install id
      // sent to the lobby.
      val statisticService = connectionManager.getStatisticService(transportInfo)
      onClientConnectedLobby(transportInfo.transportType, statisticService.anonymizedInstallId,
                             connectedClientMoniker, connectedUserSubject)
    } catch (e: Throwable) {
      logger.warn(decryptString(-1066725162, 1066703461, -1066713231) + e.message, e)
    }
  }

  private fun reportGuestConnectedFus() {
    try {
      // Counts guest sessions at the time the background job runs, which can differ from the count
      // when the guest connected.
      val guestCount = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size
      val permissionModel = CwmSharedPermissionManager.getInstance(projectSession.project).getClientPermissionModel(projectSession)
      // Both this !! and the lastTransportInfo!! below throw into the catch, which turns a missing
      // session id or transport into a warning.
      val sessionUuid = BuildFlags.getInstance(projectSession.project).getSessionId()!!
      val statisticsData = permissionModel.toStatisticsData()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        sessionUuid, projectSession.clientId, guestCount, statisticsData, lastTransportInfo!!.transportType,
        UnattendedHostManager.getInstance().isUnattendedMode())
    } catch (e: Throwable) {
      logger.warn(decryptString(-1067916442, -1067938127, -1067922233) + e.message, e)
    }
  }

  /**
   * Takes values captured on the calling thread, so nothing here depends on the connection still
   * being alive.
   */
  private fun reportGuestDisconnectedFus(clientConnectionDurationInMillis: Long,
                                         currentGuests: Int,
                                         user: RdUserModel,
                                         sessionId: String,
  ) {
    try {
      // Integer division truncates: 150000 ms / 1000 / 60 gives 2 minutes, and anything under
      // 60000 ms gives 0.
      val clientConnectionDurationInMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      // The client id comes from the follow-me user model, not from projectSession.clientId as in
      // the connected report.
      val clientId = ClientId(user.userId.clientIdValue)
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId, clientId, currentGuests, clientConnectionDurationInMinutes)
    } catch (e: Throwable) {
      logger.warn(decryptString(976253152, 976245384, 976248640) + e.message, e)
    }
  }

  /**
   * Sends the connected event through the lobby session client. It is a no-op when
   * onGuestConnected found no lobby client.
   */
  private suspend fun onClientConnectedLobby(transportType: TransportType,
                                             clientAnonymizedInstallId: String,
                                             connectedClientMoniker: String?,
                                             connectedUserSubject: String?,
  ) {
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        logger.error(decryptString(-1075335763, 1075347109, -1075346930))
      }
      return
    }
    // The call is wrapped in BuildFlags.executeWithRetries, so a lobby failure can repeat the call
    // before it reaches the caller's catch.
    BuildFlags.executeWithRetries(2.0, 3) {
      sessionClient!!.connected(transportType.toCodeWithMeTransport(), clientAnonymizedInstallId, connectedClientMoniker,
                                connectedUserSubject)
    }
  }

  /**
   * The disconnected counterpart of onClientConnectedLobby, with the same null-client check and
   * the same retry wrapper.
   */
  private suspend fun onClientDisconnectedLobby(transportType: TransportType,
                                                clientAnonymizedInstallId: String,
                                                clientConnectionDurationInMillis: Long,
                                                disconnectedClientMoniker: String?,
                                                disconnectReason: String?,
                                                disconnectedUserSubject: String?,
  ) {
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        logger.error(decryptString(1732363116, -1732360149, 1732373710))
      }
      return
    }
    BuildFlags.executeWithRetries(2.0, 3) {
      sessionClient!!.disconnected(
        transportType.toCodeWithMeTransport(),
        clientConnectionDurationInMillis,
        disconnectReason,
        clientAnonymizedInstallId,
        disconnectedClientMoniker,
        disconnectedUserSubject)
    }
  }

  companion object {
    /**
     * Filled once during class initialization. Any failure while reading the table surfaces when
     * the class is first used.
     */
    private val encryptedStrings: Array<String?> = readStringTable()
    /**
     * A lazily filled cache that runs parallel to the table. Its size matches the 17 slots that
     * readStringTable allocates.
     */
    private val decryptedStrings = arrayOfNulls<String>(17)
    private val logger: Logger = Logger.getInstance(CwmGuestsConnectionStatisticsManager::class.java)

    /**
     * The when has no else branch, so adding a TransportType value requires a matching branch here
     * before the code compiles.
     */
    private fun TransportType.toCodeWithMeTransport(): CodeWithMeTransport {
      return when (this) {
        TransportType.WsRelay -> CodeWithMeTransport.WsRelay
        TransportType.TurnRelayQuic -> CodeWithMeTransport.TurnRelayQuic
        TransportType.Peer2PeerQuic -> CodeWithMeTransport.Peer2PeerQuic
        TransportType.DirectTcp -> CodeWithMeTransport.DirectTcp
        TransportType.Unknown -> CodeWithMeTransport.Unknown
      }
    }

    // The string table is stored as two blobs of length-prefixed chunks, each chunk masked with its blob's key.
    private fun readStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(17)
      // The second blob continues filling at the index the first call returned, so the entries of
      // both blobs end up in one array.
      val count = readChunks("", 14, 94, table, 0)
      readChunks("", 71, 38, table, count)
      return table
    }

    /**
     * Cuts the blob into chunks: the first chunk has length firstLength, and each later chunk's
     * length is the char code just before it. Each chunk is unmasked and stored from index start
     * onward, and the next free index is returned.
     */
    private fun readChunks(blob: String, firstLength: Int, blobKey: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with the blob key combined with a mask that repeats every 7
          // positions within the chunk.
          chars[i] = (chars[i].code xor (blobKey xor chunkMask(i % 7))).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        // Stops as soon as the position reaches the end of the blob, so the count returned is
        // start plus the number of chunks read.
        if (position >= blob.length) {
          return count
        }
        length = blob[position].code
        position++
      }
    }

    /**
     * Covers slots 0 to 6 from i % 7; slot 6 falls through to else.
     */
    private fun chunkMask(slot: Int): Int {
      return when (slot) {
        0 -> 112; 1 -> 86; 2 -> 76; 3 -> 8; 4 -> 120; 5 -> 56
        else -> 13
      }
    }

    /**
     * Maps a selector and method key to a table index, unmasks that entry once, and then serves it
     * from decryptedStrings on every later call.
     */
    private fun decryptString(selector: Int, keyBits: Int, methodKey: Int): String {
      // The result is masked to 16 bits, but only indices below 17 fit both arrays.
      val index = (selector xor methodKey xor 0x2fad) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first char's low byte passes through substitute to give an offset that is subtracted
      // from both starting keys.
      val offset = substitute(chars[0].code and 0xff)
      val mixedKey = keyBits xor methodKey
      // Subtraction wraps into 0 to 255. For example, a low byte of 10 with an offset of 20 gives
      // -10, which becomes 246.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key starts from bits 8 to 15 of the mixed key and wraps the same way.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Chars at even and odd positions use separate running keys, so each half of the string
      // unmasks independently.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is XORed with the decoded char. For
          // example, 0x10 rotates to 0x02, and XOR with 'A' (0x41) gives 0x43.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean later calls with the same index return the same String
      // instance.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }

    /**
     * A fixed byte substitution for inputs 0 to 254; 255 falls through to else.
     */
    private fun substitute(value: Int): Int {
      return when (value) {
        0 -> 119; 1 -> 103; 2 -> 177; 3 -> 245; 4 -> 182; 5 -> 255; 6 -> 199; 7 -> 16
        8 -> 198; 9 -> 21; 10 -> 158; 11 -> 88; 12 -> 170; 13 -> 34; 14 -> 176; 15 -> 157
        16 -> 94; 17 -> 19; 18 -> 250; 19 -> 147; 20 -> 239; 21 -> 29; 22 -> 72; 23 -> 33
        24 -> 25; 25 -> 181; 26 -> 132; 27 -> 77; 28 -> 135; 29 -> 98; 30 -> 227; 31 -> 211
        32 -> 166; 33 -> 186; 34 -> 164; 35 -> 150; 36 -> 6; 37 -> 219; 38 -> 24; 39 -> 133
        40 -> 8; 41 -> 70; 42 -> 47; 43 -> 185; 44 -> 142; 45 -> 129; 46 -> 248; 47 -> 200
        48 -> 179; 49 -> 38; 50 -> 83; 51 -> 3; 52 -> 5; 53 -> 188; 54 -> 26; 55 -> 160
        56 -> 13; 57 -> 174; 58 -> 153; 59 -> 134; 60 -> 124; 61 -> 110; 62 -> 254; 63 -> 137
        64 -> 12; 65 -> 106; 66 -> 76; 67 -> 54; 68 -> 207; 69 -> 165; 70 -> 23; 71 -> 118
        72 -> 152; 73 -> 79; 74 -> 111; 75 -> 65; 76 -> 69; 77 -> 27; 78 -> 74; 79 -> 123
        80 -> 196; 81 -> 44; 82 -> 206; 83 -> 93; 84 -> 11; 85 -> 247; 86 -> 209; 87 -> 92
        88 -> 175; 89 -> 236; 90 -> 7; 91 -> 251; 92 -> 57; 93 -> 195; 94 -> 235; 95 -> 242
        96 -> 144; 97 -> 108; 98 -> 208; 99 -> 116; 100 -> 231; 101 -> 71; 102 -> 225; 103 -> 45
        104 -> 28; 105 -> 228; 106 -> 143; 107 -> 91; 108 -> 221; 109 -> 87; 110 -> 51; 111 -> 22
        112 -> 233; 113 -> 115; 114 -> 18; 115 -> 120; 116 -> 60; 117 -> 125; 118 -> 197; 119 -> 224
        120 -> 193; 121 -> 212; 122 -> 145; 123 -> 31; 124 -> 114; 125 -> 140; 126 -> 146; 127 -> 161
        128 -> 10; 129 -> 201; 130 -> 237; 131 -> 30; 132 -> 252; 133 -> 190; 134 -> 62; 135 -> 104
        136 -> 139; 137 -> 240; 138 -> 42; 139 -> 214; 140 -> 63; 141 -> 234; 142 -> 58; 143 -> 20
        144 -> 210; 145 -> 173; 146 -> 191; 147 -> 113; 148 -> 203; 149 -> 220; 150 -> 32; 151 -> 105
        152 -> 154; 153 -> 9; 154 -> 222; 155 -> 230; 156 -> 126; 157 -> 117; 158 -> 246; 159 -> 171
        160 -> 138; 161 -> 90; 162 -> 86; 163 -> 163; 164 -> 169; 165 -> 67; 166 -> 84; 167 -> 178
        168 -> 223; 169 -> 68; 170 -> 107; 171 -> 64; 172 -> 184; 173 -> 75; 174 -> 52; 175 -> 151
        176 -> 85; 177 -> 14; 178 -> 155; 179 -> 55; 180 -> 100; 181 -> 205; 182 -> 121; 183 -> 82
        184 -> 127; 185 -> 238; 186 -> 216; 187 -> 217; 188 -> 241; 189 -> 102; 190 -> 59; 191 -> 37
        192 -> 168; 193 -> 253; 194 -> 66; 195 -> 95; 196 -> 159; 197 -> 218; 198 -> 49; 199 -> 131
        200 -> 122; 201 -> 2; 202 -> 172; 203 -> 249; 204 -> 130; 205 -> 226; 206 -> 180; 207 -> 89
        208 -> 189; 209 -> 35; 210 -> 46; 211 -> 149; 212 -> 243; 213 -> 156; 214 -> 17; 215 -> 141
        216 -> 109; 217 -> 50; 218 -> 80; 219 -> 43; 220 -> 229; 221 -> 194; 222 -> 128; 223 -> 192
        224 -> 96; 225 -> 73; 226 -> 53; 227 -> 99; 228 -> 78; 229 -> 187; 230 -> 56; 231 -> 4
        232 -> 162; 233 -> 0; 234 -> 39; 235 -> 183; 236 -> 204; 237 -> 213; 238 -> 36; 239 -> 244
        240 -> 15; 241 -> 112; 242 -> 40; 243 -> 81; 244 -> 167; 245 -> 97; 246 -> 148; 247 -> 215
        248 -> 41; 249 -> 202; 250 -> 48; 251 -> 101; 252 -> 136; 253 -> 232; 254 -> 61
        else -> 1
      }
    }

  }

}
