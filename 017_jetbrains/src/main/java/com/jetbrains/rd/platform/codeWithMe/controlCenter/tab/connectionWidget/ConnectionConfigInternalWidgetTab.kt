/*
 * Builds a scrollable tab of reactive controls over a ConnectionConfigInternalWidgetModel. The tab
 * holds an enable checkbox with a reset link, ping rows with editable delays, transport and wire
 * state rows with drop buttons, and editable connection properties. getControl must run first: it
 * obtains the model for the given lifetime, starts its subscriptions and stores it in _model,
 * which every later getModel() call reads and which is cleared when that lifetime ends. Section
 * and link visibility follows the model's reactive properties. UI strings come from a table in the
 * companion object that decryptString decodes on first use and caches.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigIntProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses supply the model and the two drop actions, and may append panels. Availability and
 * reset behaviour depend on the application-level ConnectionConfigurationWidgetService.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Non-null only while the lifetime passed to getControl is alive, so getModel() throws before
   * getControl and after that lifetime terminates.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * Names of stored component-state properties that requireReset skips when it compares the state
   * with its defaults.
   */
  private val propertiesExpandState = arrayOf(decryptString(-1429842630 - -30002, 1429842630 - 40474, 46027734707201L.toInt()),
                                              decryptString(-1429842630 - -30003, 1429842630 - 14204, 46027734707201L.toInt()),
                                              decryptString(-1429842630 - -30004, -1429842630 - -18287, 46027734707201L.toInt()),
                                              decryptString(-1429842630 - -30005, -1429842630 - -19100, 46027734707201L.toInt()))

  /**
   * Delegates to the application service; the project argument is not used. A missing service
   * raises RuntimeException whose message includes the service class name, its class loader and
   * the current ClientId, which may be null.
   */
  override fun isAvailable(project: Project): Boolean {
    val key = 116969774820768L
    val customization = run {
      val serviceClass = ConnectionConfigurationWidgetService::class.java
      ApplicationManager.getApplication().getService(serviceClass) ?: throw RuntimeException(
        "${decryptString(635427360 + 45480, 635427360 + 46786, key.toInt())}${serviceClass.name}" +
        "${decryptString(635427360 + 45483, -635427360 + -46642, key.toInt())}${serviceClass.classLoader}" +
        "${decryptString(635427360 + 45482, 635427360 + 50984, key.toInt())}${ClientId.currentOrNull})")
    }
    return customization.isAvailable()
  }

  /**
   * Called once per getControl inside its lifetime bracket; the returned model is what the
   * no-argument getModel() returns until that lifetime ends.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  /**
   * Invoked by the transport row's button.
   */
  abstract fun dropTransport(project: Project)

  /**
   * Invoked by the wire row's button.
   */
  abstract fun dropWire(project: Project)

  /**
   * Fails with IllegalStateException outside the window in which getControl has stored a model.
   */
  protected fun getModel(): ConnectionConfigInternalWidgetModel = _model ?: throw IllegalStateException(
    decryptString(1243592160 - 2920, 1243592160 + 4468, 120732774272029L.toInt()))

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // bracketIfAlive runs the first block only if the lifetime is still alive and runs the second
    // when it terminates. The model is stored only after its subscriptions are started, and the
    // getModel() calls below depend on it having been stored.
    lifetime.bracketIfAlive({
      val model = getModel(lifetime, project)
      model.subscribeOnProxyState(lifetime)
      model.startWireStatsUpdater(lifetime)
      _model = model
    }, {
      _model = null
    })
    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      val enablePanelControl = verticalGrid { enableTogglePanel(lifetime) }
      val disabledPanelControl = verticalGrid { disabledTextPanel() }
      val enabledPanelControl = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }
      // enabledProperty can hold null: only true shows the enabled section, while false or null
      // shows the disabled text. The toggle panel is never hidden here.
      getModel().enabledProperty.advise(lifetime) { isEnabled ->
        disabledPanelControl.setVisibility(isEnabled != true)
        enabledPanelControl.setVisibility(isEnabled == true)
      }
      // Fixed row order: the toggle first, then whichever of the disabled text or the enabled
      // sections is visible.
      verticalGrid {
        row { enablePanelControl }
        row { disabledPanelControl }
        row { enabledPanelControl }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Hook called last while filling the enabled section, so subclass panels appear below the config
   * panel. The default adds nothing.
   */
  open fun addAdditionalPanels(@Suppress("unused") builder: VerticalGridBuilder, @Suppress("unused") lifetime: Lifetime, @Suppress("unused") project: Project) = Unit

  /**
   * The checkbox is bound to enabledProperty through the lifetime, and the reset link is placed on
   * the same grid row to its right.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(65535000 - 22265, -65535000 - -3086, 41197391807336L.toInt())) {
        newRowChild(height = BeSizingType.Fit, width = BeSizingType.Fit) {
          checkbox(PlatformSplitBundle.message(decryptString(-1261679820 - 27850, 1261679820 + 27476, 88268906166302L.toInt())),
                   getModel().enabledProperty,
                   lifetime)
        }
        existingRowChild(width = BeSizingType.Fit) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false whenever the service reports customization disabled. Otherwise it returns true
   * only if some stored property of componentState that is not named in propertiesExpandState
   * differs from its default.
   */
  internal fun requireReset(): Boolean {
    val key = 90127676868079L
    val customization = run {
      val serviceClass = ConnectionConfigurationWidgetService::class.java
      ApplicationManager.getApplication().getService(serviceClass) ?: throw RuntimeException(
        "${decryptString(2083095510 + 40889, -2083095510 + -41522, key.toInt())}${serviceClass.name}" +
        "${decryptString(2083095510 + 40886, -2083095510 + -43152, key.toInt())}${serviceClass.classLoader}" +
        "${decryptString(2083095510 + 40887, 2083095510 + 32920, key.toInt())}${ClientId.currentOrNull})")
    }
    if (!customization.isEnabled()) {
      return false
    }

    // The filter keeps a property only when no listed name matches it, so listed properties never
    // make a reset necessary.
    return !getModel().componentState.isEqualToDefault { p ->
      propertiesExpandState.none { name ->
        name == p.name
      }
    }
  }

  // True when every stored property accepted by the filter still holds its default value
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    // If the filter keeps no properties, all() returns true and the state counts as default.
    return __getProperties().filter(filter).all { it.isEqualToDefault() }
  }

  ///////////////////////////////
  // Disabled properties panel
  ///////////////////////////////
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decryptString(-1439017530 - -54136, 1439017530 - 48296, 25188544221006L.toInt()))).withMargin(DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Clicking calls resetConfiguration. The also block keeps the link's visibility up to date from
   * several reactive sources, and the last one to fire wins.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink = link(
    text = PlatformSplitBundle.message(decryptString(1463134410 + 54927, 1463134410 + 24547, 117593372776741L.toInt())),
    lifetime = lifetime,
  ) {
    getModel().resetConfiguration()
  }.also { button ->
    getModel().enabledProperty.advise(lifetime) { enabled ->
      button.setVisibility(enabled == true && requireReset())
    }
    // An empty delay text shows the link even if every stored property is at its default. This
    // handler does not consult enabledProperty.
    getModel().delayPingDirectProperty.subscribeOnChange(lifetime) {
      button.setVisibility(it.value.isEmpty() || requireReset())
    }
    // Same rule for the UI ping delay.
    getModel().delayPingUiProperty.subscribeOnChange(lifetime) {
      button.setVisibility(it.value.isEmpty() || requireReset())
    }
    // One handler per connection config property, built from the link and this tab.
    getModel().connectionConfigProperties.forEach {
      it.subscribeOnChange(lifetime, ConnectionConfigInternalWidgetTabCreateResetButtonClosure4x1(button, this))
    }
    // Initial visibility uses requireReset alone, before any of the handlers above has fired.
    button.setVisibility(requireReset())
  }

  ///////////////////////////////
  // Ping panel
  ///////////////////////////////
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    val key = 84821117226366L
    row {
      verticalGrid(decryptString(-191886480 - 8253, 191886480 + 13169, key.toInt())) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(-191886480 - 8254, -191886480 - 26841, key.toInt())),
                           getModel().componentState.pingPanelExpanded)
        .apply {
          isExpanded.advise(lifetime, {
            getModel().componentState.pingPanelExpanded = it
          })
        }
    }
  }

  /**
   * Adds one grid row per ping kind: a description, the live ping value in monospace, a label, a
   * delay text box and a unit combobox.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val value = when (kind) {
      PingKind.DIRECT -> getModel().pingsDirectProperty
      PingKind.UI -> getModel().pingUiProperty
    }
    val durationProperty = when (kind) {
      PingKind.DIRECT -> getModel().delayPingDirectProperty
      PingKind.UI -> getModel().delayPingUiProperty
    }
    // Text that does not parse as a Long is cleared before the text box binds to it. For example,
    // "12a" becomes "" while "250" is kept.
    durationProperty.value.run {
      if (this.value.toLongOrNull() == null) {
        set("")
      }
    }
    newRowChild(height = BeSizingType.Fit, width = BeSizingType.Fit) {
      label(text = kind.description).withSubItemMargin()
    }
    existingRowChild(width = BeSizingType.Fit) {
      label(value, lifetime)
        .withCustomTextStyle(BeFontStyle.MONOSPACE)
        .withMinSize(width = 50)
        .withMargin(left = 20)
    }
    existingRowChild(width = BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decryptString(-634903080 - 11067, 634903080 + 40586, 34865909587154L.toInt()))).withMargin(left = 25)
    }
    existingRowChild(width = BeSizingType.Fit) {
      // Two-way binding to the delay text, checked by a rule object built from this tab.
      textBox(durationProperty.value, lifetime)
        .withValidationRule(lifetime, ConnectionConfigInternalWidgetTabCreatePingRowClosure4x1(this@ConnectionConfigInternalWidgetTab))
        .withMargin(left = 5)
    }
    existingRowChild(width = BeSizingType.Fit) {
      durationUnitComboBox(lifetime, durationProperty)
    }
  }

  ///////////////////////////////
  // Connection state panel
  ///////////////////////////////
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    // Same persisted-expansion pattern as the ping panel, backed by connectionStatePanelExpanded.
    val key = 86823075220670L
    row {
      verticalGrid(decryptString(311291250 + 48510, -311422320 - -63260, key.toInt())) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(311291250 + 48517, -311291250 + -57218, key.toInt())),
                           getModel().componentState.connectionStatePanelExpanded).apply {
        isExpanded.advise(lifetime, {
          getModel().componentState.connectionStatePanelExpanded = it
        })
      }
    }
  }

  /**
   * Transport row: the speed label takes the remaining width (Fill), and the button calls the
   * subclass's dropTransport.
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(height = BeSizingType.Fit, width = BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decryptString(1156168470 - 99, -1156168470 - -12831, 79161698393339L.toInt()))).withSubItemMargin()
    }
    existingRowChild(width = BeSizingType.Fill) {
      label(getModel().transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(width = BeSizingType.Fit) {
      button(PlatformSplitBundle.message(decryptString(530833500 + 33332, 530833500 + 38944, 90229203813595L.toInt())), lifetime) {
        dropTransport(project)
      }.withMargin(20)
    }
  }

  /**
   * Wire row: the state label is sized to fit, and the button calls the subclass's dropWire.
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(height = BeSizingType.Fit, width = BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decryptString(262008930 - 46868, 262008930 - 42230, 12537271492356L.toInt()))).withSubItemMargin()
    }
    existingRowChild(width = BeSizingType.Fit) {
      label(getModel().wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(width = BeSizingType.Fit) {
      button(PlatformSplitBundle.message(decryptString(1126022370 - 19705, -1126022370 - -19163, 45506304493996L.toInt())), lifetime) {
        dropWire(project)
      }.withMargin(20)
    }
  }

  ///////////////////////////////
  // Connection config panel
  ///////////////////////////////
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    // Same persisted-expansion pattern, backed by connectionConfigPanelExpanded.
    val key = 43798875291818L
    row {
      verticalGrid(decryptString(-1201125480 + -57514, -1201256550 - -52909, key.toInt())) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(-1201125480 + -57515, -1201125480 + -51150, key.toInt())),
                           getModel().componentState.connectionConfigPanelExpanded).apply {
        isExpanded.advise(lifetime, {
          getModel().componentState.connectionConfigPanelExpanded = it
        })
      }
    }
  }

  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    // The SpanGridBuilder receiver makes this call resolve to the SpanGridBuilder overload below,
    // not to the VerticalGridBuilder one, so it does not recurse.
    connectionConfigPanel(lifetime)
  }

  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    // Rows follow the order of connectionConfigProperties.
    for (property in getModel().connectionConfigProperties) {
      addConnectionConfigProperty(lifetime, property)
    }
  }

  /**
   * Each property gets a name label, a validated text box, and then either a unit combobox or a
   * fixed suffix label.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    newRowChild(height = BeSizingType.Fit, width = BeSizingType.Fit) {
      label(property.name).withSubItemMargin()
    }
    // As with ping delays, text that does not parse as a Long is cleared before binding; a
    // negative value such as "-5" parses and is kept.
    property.value.run {
      if (value.toLongOrNull() == null) {
        set("")
      }
    }
    existingRowChild(width = BeSizingType.Fit) {
      textBox(property.value, lifetime)
        .withValidationRule(lifetime,
                            ConnectionConfigInternalWidgetTabAddConnectionConfigPropertyClosure2x1(this@ConnectionConfigInternalWidgetTab))
        .withMargin(left = 10)
    }
    // Only duration and int properties are supported; any other subtype throws
    // IllegalStateException while the panel is built.
    val control = when (property) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, property)
      }
      is ConnectionConfigIntProperty -> {
        // The suffix is wrapped in a new Property, so the label does not change afterwards.
        label(Property(property.suffix), lifetime)
      }
      else -> {
        throw IllegalStateException(decryptString(126482550 - 32304, -126482550 - -46719, 43379296132153L.toInt()))
      }
    }
    existingRowChild(width = BeSizingType.Fit) {
      control.withMargin(left = 5)
    }
  }

  /**
   * Checks entered text for a non-negative Int. "abc" or "3000000000", which is beyond the Int
   * range, fails with the first message; "-5" fails with the second; "0" and "42" pass.
   */
  internal fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val key = 22428031695279L
    val newValue = valueString.toIntOrNull() ?: return ValidationCheckResult(
      message = decryptString(-287567580 - -36525, -287567580 - -53179, key.toInt()))

    if (newValue < 0)
      return ValidationCheckResult(message = decryptString(-287567580 - -36530, 287567580 - 40436, key.toInt()))

    return ValidationCheckResult(state = ValidationStates.validationPassed)
  }

  /**
   * The selection is bound to property.unit, the choices come from durationUnitValues, and each
   * item is labelled through shorten.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty): BeControl {
    return combobox(property.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) {
      label(shorten(it))
    }.withMargin(left = 5)
      .withMaxSize(width = 150)
  }

  /**
   * Applies the standard left indent used for row labels inside panels.
   */
  protected fun BeControl.withSubItemMargin(): BeControl {
    return withMargin(SUB_ITEM_MARGIN_LEFT)
  }

  @NlsSafe
  private fun shorten(it: DurationUnit) = if (it == DurationUnit.MILLISECONDS) decryptString(-633592380 + -48201, 633592380 + 60878, 121602775404288L.toInt()) else it.name

  companion object {
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    /**
     * Cycled by character index modulo 7 and combined with the current blob key to XOR each packed
     * character in unpackStrings.
     */
    private val BLOB_KEY_MASK = intArrayOf(40, 78, 102, 101, 40, 51, 66)

    /**
     * Indexed by the low byte of an entry's first character. The value read is subtracted from
     * both key bytes in decryptString, and the 256 entries cover every index that the "and 0xff"
     * mask can produce.
     */
    private val KEY_SUBSTITUTION = intArrayOf(
      104, 99, 185, 135, 227, 43, 117, 54, 244, 67,
      66, 63, 199, 145, 245, 82, 216, 158, 50, 87,
      71, 1, 59, 134, 69, 73, 196, 39, 112, 68,
      103, 124, 119, 174, 150, 240, 144, 70, 241, 129,
      79, 217, 226, 34, 229, 85, 88, 108, 195, 21,
      210, 178, 116, 214, 95, 179, 56, 6, 13, 96,
      9, 215, 219, 156, 86, 173, 254, 100, 23, 90,
      15, 197, 42, 81, 202, 209, 138, 251, 53, 148,
      121, 122, 80, 166, 187, 49, 235, 32, 123, 128,
      14, 147, 248, 22, 57, 28, 180, 171, 169, 249,
      76, 58, 30, 35, 250, 18, 225, 44, 200, 167,
      40, 157, 149, 132, 203, 237, 184, 231, 41, 97,
      83, 8, 206, 193, 164, 177, 204, 125, 20, 0,
      181, 109, 102, 152, 31, 60, 139, 110, 61, 238,
      224, 236, 160, 154, 131, 114, 137, 247, 113, 118,
      16, 133, 26, 140, 221, 36, 239, 65, 3, 207,
      141, 255, 213, 151, 222, 11, 163, 92, 93, 12,
      127, 10, 172, 186, 233, 230, 4, 29, 189, 223,
      168, 5, 126, 253, 175, 142, 188, 91, 232, 89,
      246, 120, 48, 208, 106, 146, 47, 46, 72, 218,
      115, 105, 130, 27, 170, 190, 38, 220, 198, 191,
      136, 98, 19, 62, 111, 192, 182, 228, 234, 25,
      161, 159, 155, 107, 51, 45, 64, 24, 84, 183,
      78, 52, 212, 242, 153, 165, 94, 101, 211, 7,
      201, 74, 143, 37, 17, 75, 205, 176, 33, 162,
      55, 194, 77, 243, 252, 2)

    // String table unpacked once from the packed blobs; each entry is decrypted on first use
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache with one slot per table entry, filled lazily by decryptString.
     */
    private val decryptedStrings = arrayOfNulls<String>(44)

    /**
     * Walks each packed blob as a sequence of chunks, where every chunk after the first is
     * preceded by one character giving its length. The first chunk length and the XOR key are
     * fixed per blob: 17 and 103 for the first, 73 and 27 for the second.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(44)
      var count = 0
      var blob = ""
      var blobKey = 103
      var chunkLength = 17
      // Starting at -1 lets the first increment land on index 0; later increments step over the
      // length character.
      var position = -1
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          // Each character is XORed with the blob key combined with the mask entry for its index.
          chars[i] = (chars[i].code xor (blobKey xor BLOB_KEY_MASK[i % 7])).toChar()
          i++
        } while (i < chars.size)
        // Each chunk becomes the next table entry, in order across both blobs.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // While data remains, the character at the current position holds the next chunk's length,
        // and the loop skips past it on its next increment.
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        // Stops after the second blob; the first blob's end switches to the second blob's key and
        // first length.
        if (lastBlob) break
        // continue with the second packed blob
        blob = ""
        blobKey = 27
        chunkLength = 73
        position = -1
        lastBlob = true
      }
      return strings
    }

    /**
     * The slot is the low 16 bits of id xor key xor 0x266d. Each slot is decoded once and then
     * served from decryptedStrings.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val slot = (id xor key xor 0x266d) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The same shift is taken from both key bytes; the low and second bytes of seed xor key
        // start the even and odd key streams.
        val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps into 0..255: a low byte of 10 with a shift of 30 gives -20, which becomes 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits (1 becomes 32) and XORed with the decoded character, so
        // every decoded character affects the next one in its stream.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      // The slot was filled above if it was empty, so the non-null assertion holds.
      return decryptedStrings[slot]!!
    }
  }
}
