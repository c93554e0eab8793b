/*
 * Holds the reactive model behind a connection configuration widget: two ping delay settings,
 * three protocol timeout settings, text readouts of ping values and the wire connection state.
 * Field initializers and the two init blocks run top to bottom, so the first init binds the wire
 * state to the current session's transport, and the second loads stored values from
 * componentState, mirrors later edits back into it and starts the UI delay processor. A direct
 * ping delay edit is halved into a one-side delay that is pushed to the client session's delay
 * controller while the widget service is enabled. A UI ping delay edit goes to
 * uiThreadDelayProcessor instead. The abstract members are read during construction, so subclasses
 * must be able to answer them at that point.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.connection.WireStatus
import com.jetbrains.rd.platform.codeWithMe.connection.transport.wire.WireStorage
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigDurationStateProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.platform.codeWithMe.settings.protocol.ProtocolSettings
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.flowInto
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  protected val lifetime: Lifetime,
  private val project: Project
) {

  /**
   * Tables and caches here are shared by every instance of the model, so a string decoded once is
   * reused by all of them.
   */
  companion object {
    // Masks for the packed string table and for the trace message
    private val packedStringMask = intArrayOf(40, 92, 44, 116, 50, 104, 30)
    private val stateMessageMask = intArrayOf(90, 78, 24, 61, 121, 59, 94)

    // Start offsets for decoding, selected by the first char of an encoded string
    private val decodeShifts = intArrayOf(
      186, 226, 95, 37, 190, 56, 213, 99, 105, 88,
      195, 43, 239, 13, 20, 235, 15, 249, 91, 222,
      159, 142, 211, 129, 199, 112, 48, 35, 148, 12,
      172, 101, 140, 116, 79, 133, 61, 215, 206, 41,
      123, 86, 252, 197, 177, 232, 164, 157, 65, 9,
      3, 97, 174, 5, 125, 181, 27, 63, 192, 80,
      78, 130, 158, 19, 93, 67, 209, 180, 96, 50,
      219, 227, 107, 8, 62, 21, 6, 131, 216, 247,
      173, 168, 135, 85, 66, 230, 205, 241, 138, 98,
      194, 117, 188, 28, 233, 22, 59, 145, 218, 224,
      198, 115, 128, 81, 69, 68, 204, 253, 203, 162,
      136, 189, 208, 39, 106, 2, 51, 165, 111, 139,
      202, 212, 149, 1, 166, 196, 30, 228, 245, 89,
      137, 58, 4, 242, 207, 255, 113, 182, 217, 185,
      23, 184, 120, 119, 214, 187, 127, 84, 250, 38,
      156, 122, 24, 45, 193, 223, 31, 109, 124, 100,
      240, 161, 57, 231, 36, 118, 42, 114, 16, 33,
      248, 201, 147, 141, 11, 14, 76, 154, 152, 183,
      94, 200, 102, 220, 191, 75, 163, 246, 55, 153,
      144, 83, 244, 126, 210, 40, 155, 71, 92, 7,
      73, 254, 17, 18, 108, 171, 229, 176, 52, 178,
      169, 74, 150, 103, 121, 167, 32, 236, 221, 49,
      251, 82, 54, 34, 110, 132, 87, 143, 134, 47,
      60, 234, 26, 104, 175, 64, 29, 243, 44, 151,
      10, 25, 160, 179, 77, 146, 90, 53, 46, 70,
      0, 170, 238, 237, 72, 225
    )

    // Encoded string constants, decoded on first use
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(27).also {
      // The second call starts at the index returned by the first, so its chunks follow the first
      // call's entries in the same array instead of overwriting them.
      val count = unpackStrings("", 8, 53, it, 0)
      unpackStrings("", 13, 11, it, count)
    }

    /**
     * Cache with the same 27 slots as encodedStrings, filled lazily by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    private val stateChangedTracePrefix = xorDecode("", 16, stateMessageMask)

    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * Kotlin's DurationUnit has seven entries, so dropping nanoseconds and microseconds leaves
     * five: milliseconds, seconds, minutes, hours and days.
     */
    val durationUnitValues: List<DurationUnit> =
      DurationUnit.entries.filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

    /**
     * Each char is XORed with key xor mask[i % 7], so the mask repeats every seven chars; for
     * example, char 8 uses mask[1]. The result is interned.
     */
    private fun xorDecode(data: String, key: Int, mask: IntArray): String {
      val chars = data.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    // Splits length-prefixed chunks of the packed data into the target array, returns the next free index
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length is given by the caller. After that, each chunk is preceded by one
      // char whose code is its length. With firstLength 8, chars 0..7 form the first entry, the
      // code of char 8 gives the next length n, and chars 9..8+n form the next entry. The loop
      // stops when the position reaches the end of the data.
      var next = start
      var length = firstLength
      var position = 0
      while (true) {
        target[next++] = xorDecode(data.substring(position, position + length), key, packedStringMask)
        position += length
        if (position >= data.length) return next
        length = data[position].code
        position++
      }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined value are kept, and the result must fall in 0..26 or
      // the array reads below throw.
      val index = (id xor key xor 0xffff9bb3.toInt()) and 0xffff
      // Later calls for the same index return the cached interned string without decoding again.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded char picks one of the 256 start offsets.
      val shift = decodeShifts[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even chars take their key from the low byte of seed xor key, and odd chars from its second
      // byte, each minus the shift and wrapped into 0..255. For example, a byte of 10 with a shift
      // of 30 gives -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 bits within 8 bits and is then mixed with the char just
          // decoded, so each char depends on the previous char of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Establishes relationship between state and properties
   */
  abstract val componentState: ConnectionConfigurationWidgetState

  /**
   * Read by a field initializer while the base class is still being constructed.
   */
  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  abstract fun getUiPings(project: Project): IPropertyView<Int>

  abstract fun getWireStorage(): WireStorage

  /**
   * Updates [enabledProperty] when the proxy state changes
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    // While lifetime lasts, each state change on the topic sets enabledProperty, and the advise in
    // the second init block writes that value back to the widget service.
    application.messageBus.subscribe(
      lifetime,
      ConnectionConfigurationWidgetInternalListener.TOPIC,
      object : ConnectionConfigurationWidgetInternalListener {
        override fun onStateChanged(state: Boolean) {
          // The guard avoids building the message string when trace logging is off.
          if (logger.isTraceEnabled) {
            logger.trace("$stateChangedTracePrefix$state")
          }
          enabledProperty.set(state)
        }
      }
    )
  }

  //For wire statistic properties updater
  fun startWireStatsUpdater(lifetime: Lifetime) {
    // Every 500 ms, while the coroutine is active, a child job runs the updater closure on the UI
    // thread. The loop does not wait for that job, so the delay is counted from the launch.
    lifetime.launchNonUrgentBackground {
      while (this.isActive) {
        this.launchChildOnUi {
          ConnectionConfigInternalWidgetModelStartWireStatsUpdaterClosure1x1(this@ConnectionConfigInternalWidgetModel).invoke(this)
        }
        delay(500)
      }
    }
  }

  /**
   * Walks the two ping delay properties and then connectionConfigProperties, resetting only those
   * that differ from their defaults.
   */
  open fun resetConfiguration() {
    _allConfigProperties.forEach { property ->
      if (!property.isDefault()) {
        property.reset()
      }
    }
  }

  /**
   * Open so that subclasses can replace the list, and resetConfiguration sees any override through
   * _allConfigProperties.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _connectionConfigProperties

  /**
   * A new concatenated array is built on every access, with the ping delays first.
   */
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _pingDelayProperties + connectionConfigProperties



  /**
   * Starts from the service flag read at construction. It changes afterwards only when set, for
   * example by the proxy state listener.
   */
  val enabledProperty: IProperty<Boolean> = Property(
    service<ConnectionConfigurationWidgetService>().isEnabled
  )

  val pingsDirectProperty: IProperty<String> =
    Property<String>("").also {
      // Each ping count, as an Int, is turned into text by delayPresentation for as long as
      // lifetime lasts.
      getDirectPings(project).flowInto(lifetime, it) { this@ConnectionConfigInternalWidgetModel.delayPresentation(it) }
    }

  val pingUiProperty: IProperty<String> =
    Property<String>("").also {
      getUiPings(project).flowInto(lifetime, it) { this@ConnectionConfigInternalWidgetModel.delayPresentation(it) }
    }

  /**
   * Half of the direct ping delay, starting at zero. Its advise in the second init block applies
   * it to the client session.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)

  val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory
    .createDurationProperty(
      lifetime = lifetime,
      keyName = decodeString(1979133569, -1979141603, 52491111150903L.toInt()),
      defaultValueUnit = DurationUnit.MILLISECONDS
    ) {
      // Input that toKotlinDurationOrNull cannot turn into a Duration is ignored, so the one-side
      // delay keeps its previous value.
      it.toKotlinDurationOrNull()?.let { this@ConnectionConfigInternalWidgetModel.onDirectPingDelayChanged(it) }
    }

  val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory
    .createDurationProperty(
      lifetime = lifetime,
      keyName = decodeString(1979133570, -1979128079, 52491111150903L.toInt()),
      defaultValueUnit = DurationUnit.MILLISECONDS
    ) {
      it.toKotlinDurationOrNull()?.let { this@ConnectionConfigInternalWidgetModel.onUiPingDelayChanged(it) }
    }

  /**
   * Declared after both delay properties because initializers run in order, and an earlier
   * position would capture fields that are not yet set.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
    delayPingDirectProperty,
    delayPingUiProperty
  )

  val transportSpeedStateProperty: IProperty<String> = Property("")
  val wireConnectionStateProperty: IProperty<String>

  init {
    // The state stays at INITIAL if no wire matches the current session's client id, and an error
    // is logged. The per-wire connection hooks below are registered only when that wire is found.
    wireConnectionStateProperty = Property(WireStatus.INITIAL.toString()).apply {
      getWireStorage().also { ws ->
        (ws.findWire(ClientSessionsUtil.getCurrentSession(application).clientId)
         ?: run {
           logger.error(decodeString(1979133571, -1979140482, 52491111150903L.toInt()))
           null
         })
          ?.let {
            it.protocol().transport().state().flowInto(lifetime, this) { state -> state.toString() }
            // Each wire in storage gets the current one-side delay again whenever its transport
            // reports connected while the service is enabled. The value used is the one current at
            // connection time.
            ws.wires().forEach { entry ->
              entry.protocol().transport().connected.advise(lifetime) { connected ->
                if (connected && service<ConnectionConfigurationWidgetService>().isEnabled) {
                  entry.protocol().transport().clientSession()?.delayController()
                    ?.setDelay(this@ConnectionConfigInternalWidgetModel.delayPingDirectOneSideProperty.value)
                }
              }
            }
          }
      }

    }
  }

  /**
   * Lazy, but it is created during construction anyway because _connectionConfigProperties below
   * reads it.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime = lifetime,
      keyName = ProtocolSettings.timeouts.connectionIdleTimeoutKey()
    ) { it.toKotlinDurationOrNull()?.let { ProtocolSettings.timeouts.setConnectionIdleTimeout(it) } }
  }

  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime = lifetime,
      keyName = ProtocolSettings.timeouts.pingsIntervalKey()
    ) { it.toKotlinDurationOrNull()?.let { ProtocolSettings.timeouts.setPingsInterval(it) } }
  }


  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime = lifetime,
      keyName = ProtocolSettings.timeouts.transportLifetimeTerminationDelayKey()
    ) { it.toKotlinDurationOrNull()?.let { ProtocolSettings.timeouts.setTransportLifetimeTerminationDelay(it) } }
  }

  /**
   * Building this array forces the three lazy timeout properties above.
   */
  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>> = arrayOf(
    connectionIdleTimeoutProperty,
    pingsIntervalProperty,
    transportLifetimeTerminationDelayProperty
  )

  /**
   * The processor runs in the lifetime's coroutine scope, so it stops when lifetime ends.
   */
  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor =
    ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

  /**
   * Stored values are loaded into the properties first, then edits start flowing back into
   * componentState, and only then does the UI delay processor start.
   */
  init {
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }

    // Each change is applied to the current session's delay controller only while the service is
    // enabled. A missing session is just logged at info level.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      val clientSession = getWireStorage().findClientSession(ClientSessionsUtil.getCurrentSession(application).clientId)
      if (clientSession == null) {
        logger.info(decodeString(-787599630 + 58486, 787468560 + 59509, 49019249264835L.toInt()))
      }
      else if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        clientSession.delayController().setDelay(delay)
      }
    }
  }

  private fun subscribeStateOnPropertiesChange() {
    // Links each property to its matching componentState slot for the rest of lifetime.
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(
      lifetime, componentState.connectionIdleTimeout
    )
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(
      lifetime, componentState.transportLifetimeTerminationDelay
    )
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(
      componentState.transportLifetimeTerminationDelay
    )
  }

  /**
   * The Direct ping delay should be half of the 'total' ping delay.
   */
  private fun onDirectPingDelayChanged(delay: Duration) {
    // For example, a total delay of 100 ms puts 50 ms on each side.
    delayPingDirectOneSideProperty.set(delay / 2) // to notify the wire
  }

  // Passes the ui ping delay to the delay processor
  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Values of 1000 ms or more are shown in seconds: 1500 becomes 1.5 passed to the decoded format,
   * padded to five chars, plus a suffix. Smaller values stay in milliseconds, so 250 becomes "
   * 250" plus a suffix.
   */
  private fun delayPresentation(valueMs: Int) =
    if (valueMs >= 1000) {
      String.format(decodeString(-570795754, -570786959, 41833552265902L.toInt()), valueMs / 1000.0).padStart(5) +
      decodeString(-570795760, -570787612, 41833552265902L.toInt())
    }
    else {
      valueMs.toString().padStart(4) + decodeString(-570795753, -570797030, 41833552265902L.toInt())
    }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(
    property: ConnectionConfigDurationStateProperty
  ) {
    // The number is stored as text, and its unit is set after the value.
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(
    lifetime: Lifetime,
    stateProperty: ConnectionConfigDurationStateProperty
  ) {
    this.subscribeOnChange(lifetime) {
      // Text that is not a whole number is stored as 0. For example, "1.5" and "abc" both become
      // 0.
      stateProperty.value = it.value.toLongOrNull() ?: 0
      stateProperty.unit = it.unit
    }
  }
}
