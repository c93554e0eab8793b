/*
 * Shows a settings page whose content and optional top bar are built on a remote side and
 * delivered over the rd protocol. createComponent returns a loading panel and registers a
 * ConfigurableModel in the session's configurablesModels. After that, requestContent and
 * requestTopComponent set request models on that ConfigurableModel; their one-shot callbacks put
 * the views they receive into the loading panel and the top panel. isModified, apply and reset
 * forward to signals on the same model. Every subscription, the registration and the panel's
 * disposable hang off one nested lifetime, which disposeUIResources terminates. The
 * dispose*IfPossible methods drop views that are neither cached nor on screen, and they clear the
 * request models so that the next request call asks again.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import org.jetbrains.annotations.Contract

/**
 * Acts as a platform Configurable whose id, parent, weight, project and top-component support all
 * come from the ConfigurableInfo it was built with. Its UI state lives in the nullable fields
 * below, which stay null until createComponent and the remote callbacks fill them.
 */
@Suppress("UnstableApiUsage")
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable,
  Weighted,
  Configurable.TopComponentProvider,
  Configurable.VariableProjectAppLevel,
  ConfigurableProjectProvider,
  ConfigurableMarkerProvider,
  RemoteConfigurableMarker,
  Configurable.NoScroll,
  Configurable.NoMargin,
  SearchableConfigurable {

  /**
   * A lifetime nested in the settings manager's lifetime and created once per instance. Every
   * advise, the model registration and the loading panel's disposable are bound to it, so
   * terminating it stops all callbacks at once.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Set by createComponent. requestContent and requestTopComponent throw IllegalStateException
   * while it is still null, so createComponent must run first.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  internal var myLoadingPanelContent: JComponent? = null
  /**
   * Read by disposeContentComponentIfPossible, which keeps the content while this is true; nothing
   * in this class sets it.
   */
  internal var isLoadingPanelVisible = false
  internal var myTopComponent: JComponent? = null

  /**
   * Stays null when the remote configurable is not a top component provider; getCenterComponent
   * then throws, and the top-component callback throws too.
   */
  private val myTopComponentPanel: JPanel? by lazy { if (isAvailable()) JPanel(BorderLayout()) else null }

  /**
   * Kept up to date by the ancestor listener added in createComponent;
   * disposeTopComponentIfPossible keeps the top view while this is true.
   */
  private var isTopComponentPanelVisible = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Guards against advising the remote controller's properties twice. It is cleared on lifetime
   * termination and when the top component is dropped, so a later controller model can be linked
   * again.
   */
  private var isRemoteTopComponentControllerLinked = false

  /**
   * When set, these values replace the ids from ConfigurableInfo in getId and getParentId. The
   * model key in createComponent still uses configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Views received from the remote side are put first in this per-project cache. Both dispose
   * methods leave alone any view that is still in it.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  init {
    // On termination, the views this instance added are removed from the shared cache so it does
    // not keep them. The link flag is reset because all the advises made while linking end with
    // this lifetime.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(1071587546, 1071604458, 102794675675619L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * Returns the loading panel right away, before any content exists. The real content is asked for
   * later through requestContent and lands in this panel through setLoadedContent.
   */
  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel's disposable is nested in the Swing lifetime, so disposeUIResources also disposes
    // the panel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).also {
      it.name = decryptString(1646266773, -1646285757, 1450052667559L.toInt())
    }
    myLoadingPanel = loadingPanel
    // The loading indicator stays on until setLoadedContent stops it; removeLoadedContent turns it
    // back on.
    loadingPanel.startLoading()
    loadingPanel.addAncestorListener(ThinClientRemoteConfigurableCreateComponentClosure(this))

    // The visibility listener is added only when a top panel exists; otherwise the lazy property
    // yields null.
    if (isAvailable()) {
      myTopComponentPanel?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Each change of the remote isModified value publishes an ExternalUpdateRequest for this
    // configurable. That way the settings editor re-queries isModified after a remote answer
    // arrives.
    val model = ConfigurableModel(configurableInfo.id).also {
      it.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
      }
    }
    myConfigurableModel = model
    // Adds the model to the session's map under configurableInfo.id, bound to the Swing lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)

    return loadingPanel
  }

  /**
   * Does nothing when a content request is already pending or answered, meaning contentComponent
   * is non-null. disposeContentComponentIfPossible sets it back to null, which makes a new request
   * possible.
   */
  internal fun requestContent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.contentComponent.value != null) return

    // adviseOnce handles only the first content value. A BeControl content becomes a view, an
    // empty content gets the locally built default page, and any other type fails with an error
    // naming its class.
    val contentComponent = ConfigurableComponent().also { contentComponent ->
      contentComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
        val contentComponent =
          when (contentModel) {
            is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
            is EmptyConfigurableComponentContent -> createDefaultContent()
            else -> error(decryptString(1984976585, 1984954687, 15674645649391L.toInt()) + contentModel::class.java)
          }
        LOG.trace(decryptString(1984976586, 1984961976, 15674645649391L.toInt()) + getId())
        // The view is cached before it is shown, and the closure passed in refers back to this
        // configurable.
        directTransferComponentsCache.putAsFirst(contentComponent, ThinClientRemoteConfigurableRequestContentClosure1x1(this))
        (myLoadingPanel ?: throw IllegalStateException()).setLoadedContent(contentComponent)
      }
    }
    // The request is set only after the callback is in place, so a reply cannot arrive before
    // anything is listening.
    model.contentComponent.value = contentComponent
  }

  /**
   * Same pattern as requestContent, with two separate one-shot subscriptions: one for the top view
   * and one for the controller model. The controller model can arrive before or after
   * getCenterComponent; tryToLinkRemoteTopComponentController handles either order.
   */
  internal fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel().also { topComponentModel ->
      topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponentControl ->
        val view = topComponentControl.getView(mySwingComponentLifetime)
        myTopComponent = view
        LOG.trace(decryptString(814727628, 814715799, 3697152098543L.toInt()) + getId())
        directTransferComponentsCache.putAsFirst(view, ThinClientRemoteConfigurableRequestTopComponentClosure1x1(this))
        (myTopComponentPanel ?: throw IllegalStateException(decryptString(814727629, 814743519, 3697152098543L.toInt())))
          .run {
            // Adds the view to the top panel and revalidates so the new child is laid out.
            add(view, decryptString(814727633, -814718589, 3697152098543L.toInt()))
            revalidate()
          }
      }
      topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { controllerModel ->
        remoteTopComponentControllerModel = controllerModel
        tryToLinkRemoteTopComponentController()
      }
    }
    model.topComponentModel.value = topComponentModel
  }

  /**
   * Stops the indicator and records the view in myLoadingPanelContent, where the dispose and
   * termination code later find it.
   */
  private fun JBLoadingPanel.setLoadedContent(contentComponent: JComponent) {
    this.stopLoading()
    myLoadingPanelContent = contentComponent
    add(contentComponent, decryptString(1162308446, -1162311166, 134534393277039L.toInt()))
    contentComponent.revalidate()
  }

  /**
   * Undoes setLoadedContent. It removes the recorded view from the panel's content panel and
   * restarts the indicator, so the page shows loading until content is requested again.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Builds the page used when the remote side sends empty content. With no children it shows a
   * centered message in an 800x600 panel, scaled by JBUI. Otherwise it shows a header with the
   * description, or the display name when there is none, and a vertical list of links to the
   * children inside a scroll pane.
   */
  private fun createDefaultContent(): JComponent {
    val rootPanel = BorderLayoutPanel()
    rootPanel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val components = configurableInfo.children
    if (components.isNullOrEmpty()) {
      val message = IdeBundle.message(decryptString(-1091810827, 1091808329, 136297583970501L.toInt()))
      val label = JLabel(message, SwingConstants.CENTER)
      rootPanel.add(decryptString(-1091810821, 1091824041, 136297583970501L.toInt()), label)
      rootPanel.preferredSize = JBUI.size(800, 600)
      // This branch returns the bare panel; only the list branch is wrapped in a scroll pane.
      return rootPanel
    }
    val textToDisplay = configurableInfo.description ?: configurableInfo.displayName
    val label = JLabel(textToDisplay)
    rootPanel.addToTop(label)

    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    panel.add(Box.createVerticalStrut(10))
    rootPanel.add(panel, decryptString(-1091810821, 1091824041, 136297583970501L.toInt()))

    for (child in components) {
      // Entries that are not ConfigurableChild are skipped without producing a link.
      val configurableChild = child as? ConfigurableChild ?: continue
      val clickListener = ActionListener {
        // The child configurable is looked up at click time, not when the page is built. An
        // unknown id only logs a warning.
        val childConfigurable =
          ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(getProject(), configurableChild.id)
        if (childConfigurable == null) {
          LOG.warn(decryptString(-1632985887, 1632986232, 80536564751809L.toInt()) + configurableChild.id +
                   decryptString(-1632985874, 1632973597, 80536564751809L.toInt()))
          return@ActionListener
        }
        // Navigation selects the child in the SettingsEditor that contains this page. If the page
        // has no such ancestor, the click is ignored.
        val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, rootPanel) ?: return@ActionListener
        settingsEditor.select(childConfigurable)
      }
      val actionLink = ActionLink(configurableChild.displayName, clickListener).apply {
        border = JBUI.Borders.empty(1, 17, 3, 1)
      }
      panel.add(actionLink)
    }
    val scrollPane: JScrollPane = ScrollPaneFactory.createScrollPane(rootPanel, true)
    scrollPane.horizontalScrollBarPolicy =
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  /**
   * Fires a check request, then returns whatever isModified holds at that moment, or false before
   * createComponent. An answer arriving later goes through the advise in createComponent, which
   * asks the editor to update.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Does nothing before createComponent, because the model is still null.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    myConfigurableModel?.run {
      // Reset is sent only once content has arrived. Before that the page has nothing to reset, so
      // the call is silently dropped.
      if (contentComponent.value?.content?.valueOrNull == null) return
      reset.fire(Unit)
    }
  }

  override fun disposeUIResources() {
    // Runs the termination callback from init, disposes the loading panel and ends every
    // subscription bound to this lifetime.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A non-null child is wrapped together with this configurable in a
   * ThinClientCompositeConfigurableWrapper; a null child returns this unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null) {
        ThinClientCompositeConfigurableWrapper(this, configurable)
      } else {
        this
      }
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the platform's controller and links it if the remote controller model is already there.
   * It throws when the configurable is not available as a top component provider.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel ?: throw IllegalStateException()
  }

  /**
   * Links only when both the local controller and the remote controller model are present, and
   * only once until the flag is reset. The remote left component, progress flag and project flag
   * are then mirrored into the local controller.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteController = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    remoteController.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponentControl ->
      val component = topLeftComponentControl?.getView(mySwingComponentLifetime)
      localController.setLeftComponent(component)
    }

    remoteController.showProgress.advise(mySwingComponentLifetime) { show ->
      localController.showProgress(show)
    }

    remoteController.showProject.advise(mySwingComponentLifetime) { show ->
      localController.showProject(show)
    }
  }

  /**
   * Drops the loaded view only when it is not in the transfer cache and the loading panel is not
   * marked visible. Clearing contentComponent lets the next requestContent send a new request.
   */
  internal fun disposeContentComponentIfPossible() {
    val loadingPanelContent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(loadingPanelContent)) return
    if (isLoadingPanelVisible) return
    LOG.trace(decryptString(-218005889, 218037031, 129420467552068L.toInt()) + getId())
    myLoadingPanel?.removeLoadedContent()
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * The same rules apply to the top view, using the top panel's tracked visibility. The link flag
   * is also reset so that a newly delivered controller model gets linked again.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) return
    if (isTopComponentPanelVisible) return
    LOG.trace(decryptString(-910914739, 910915588, 91719937510007L.toInt()) + getId())
    myTopComponentPanel?.remove(topComponent)
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight() = configurableInfo.weight

  /**
   * The configurable is project level exactly when the info carries a project id; getProject
   * resolves that id with toProject.
   */
  override fun isProjectLevel() = configurableInfo.projectId != null
  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  /**
   * Null until a caller sets it.
   */
  override var markerText: String? = null

  companion object {
    // Strings are kept encrypted in a table and decoded on first use.
    private val encryptedStrings: Array<String?> = readStringTable()
    /**
     * Caches decoded results per table slot, so each slot is decoded at most once; both arrays
     * have 26 entries.
     */
    private val decryptedStrings = arrayOfNulls<String>(26)

    @JvmStatic
    internal val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    private fun readStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(26)
      // The second segment starts filling the table at the count returned by the first, so the two
      // segments share one table.
      val count = readStringSegment(table, 0, "", 15, 109)
      readStringSegment(table, count, "", 8, 96)
      return table
    }

    // Each entry is a length character followed by that many characters; the first entry's length is given.
    private fun readStringSegment(table: Array<String?>, start: Int, data: String, firstLength: Int, segmentKey: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          // Each character is XORed with the segment key combined with a mask that repeats every
          // seven positions.
          chars[position] = (chars[position].code xor (segmentKey xor segmentMask(position % 7))).toChar()
        }
        table[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    /**
     * Callers pass position % 7, so only the cases 0 to 6 are reached.
     */
    private fun segmentMask(position: Int): Int {
      return when (position) {
        0 -> 95
        1 -> 52
        2 -> 120
        3 -> 28
        4 -> 22
        5 -> 82
        else -> 6
      }
    }

    /**
     * Returns the cached value for the slot if there is one. Otherwise it decodes the slot's
     * entry, interns the result and caches it.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot index comes from index, key and a fixed constant, truncated to 16 bits.
      val slot = (index xor key xor 0xffffc137.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The starting shift depends on the low byte of the entry's first character. It is
      // subtracted from both key bytes, and 256 is added back whenever the result drops below
      // zero.
      val shift = stringShift(chars[0].code and 0xff)
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        // Even and odd positions use separate keys. After each character, the key for that parity
        // is rotated right by three bits within a byte and XORed with the decoded character.
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }

    /**
     * Maps a byte from 0 to 254 to a shift value; every other input gets the last branch.
     */
    private fun stringShift(first: Int): Int {
      return when (first) {
        0 -> 127
        1 -> 239
        2 -> 250
        3 -> 190
        4 -> 124
        5 -> 107
        6 -> 56
        7 -> 51
        8 -> 215
        9 -> 50
        10 -> 181
        11 -> 42
        12 -> 90
        13 -> 163
        14 -> 249
        15 -> 33
        16 -> 220
        17 -> 233
        18 -> 168
        19 -> 16
        20 -> 20
        21 -> 75
        22 -> 209
        23 -> 71
        24 -> 8
        25 -> 1
        26 -> 19
        27 -> 231
        28 -> 64
        29 -> 13
        30 -> 229
        31 -> 121
        32 -> 91
        33 -> 195
        34 -> 150
        35 -> 157
        36 -> 82
        37 -> 44
        38 -> 133
        39 -> 122
        40 -> 142
        41 -> 158
        42 -> 38
        43 -> 98
        44 -> 245
        45 -> 125
        46 -> 128
        47 -> 205
        48 -> 246
        49 -> 222
        50 -> 63
        51 -> 236
        52 -> 27
        53 -> 216
        54 -> 53
        55 -> 153
        56 -> 5
        57 -> 138
        58 -> 114
        59 -> 177
        60 -> 21
        61 -> 94
        62 -> 84
        63 -> 234
        64 -> 76
        65 -> 132
        66 -> 147
        67 -> 228
        68 -> 186
        69 -> 160
        70 -> 129
        71 -> 29
        72 -> 221
        73 -> 74
        74 -> 86
        75 -> 30
        76 -> 198
        77 -> 45
        78 -> 225
        79 -> 251
        80 -> 108
        81 -> 24
        82 -> 48
        83 -> 217
        84 -> 179
        85 -> 130
        86 -> 210
        87 -> 10
        88 -> 32
        89 -> 206
        90 -> 25
        91 -> 255
        92 -> 117
        93 -> 161
        94 -> 60
        95 -> 172
        96 -> 111
        97 -> 213
        98 -> 31
        99 -> 93
        100 -> 188
        101 -> 115
        102 -> 49
        103 -> 40
        104 -> 140
        105 -> 131
        106 -> 148
        107 -> 146
        108 -> 199
        109 -> 78
        110 -> 104
        111 -> 14
        112 -> 88
        113 -> 67
        114 -> 254
        115 -> 176
        116 -> 7
        117 -> 196
        118 -> 83
        119 -> 61
        120 -> 57
        121 -> 11
        122 -> 95
        123 -> 92
        124 -> 223
        125 -> 126
        126 -> 204
        127 -> 191
        128 -> 120
        129 -> 178
        130 -> 137
        131 -> 155
        132 -> 73
        133 -> 109
        134 -> 77
        135 -> 193
        136 -> 242
        137 -> 244
        138 -> 96
        139 -> 197
        140 -> 52
        141 -> 59
        142 -> 100
        143 -> 187
        144 -> 119
        145 -> 162
        146 -> 175
        147 -> 208
        148 -> 2
        149 -> 89
        150 -> 143
        151 -> 15
        152 -> 106
        153 -> 118
        154 -> 66
        155 -> 0
        156 -> 65
        157 -> 238
        158 -> 145
        159 -> 139
        160 -> 243
        161 -> 194
        162 -> 203
        163 -> 99
        164 -> 68
        165 -> 134
        166 -> 230
        167 -> 214
        168 -> 183
        169 -> 182
        170 -> 69
        171 -> 224
        172 -> 202
        173 -> 46
        174 -> 105
        175 -> 135
        176 -> 241
        177 -> 141
        178 -> 72
        179 -> 171
        180 -> 248
        181 -> 47
        182 -> 184
        183 -> 165
        184 -> 144
        185 -> 23
        186 -> 235
        187 -> 166
        188 -> 201
        189 -> 41
        190 -> 39
        191 -> 185
        192 -> 252
        193 -> 101
        194 -> 6
        195 -> 159
        196 -> 102
        197 -> 87
        198 -> 219
        199 -> 4
        200 -> 62
        201 -> 211
        202 -> 112
        203 -> 218
        204 -> 113
        205 -> 212
        206 -> 149
        207 -> 97
        208 -> 17
        209 -> 200
        210 -> 37
        211 -> 12
        212 -> 207
        213 -> 58
        214 -> 180
        215 -> 35
        216 -> 3
        217 -> 80
        218 -> 85
        219 -> 237
        220 -> 18
        221 -> 170
        222 -> 22
        223 -> 226
        224 -> 253
        225 -> 43
        226 -> 154
        227 -> 156
        228 -> 79
        229 -> 70
        230 -> 152
        231 -> 151
        232 -> 174
        233 -> 81
        234 -> 110
        235 -> 34
        236 -> 189
        237 -> 9
        238 -> 116
        239 -> 36
        240 -> 240
        241 -> 167
        242 -> 192
        243 -> 55
        244 -> 164
        245 -> 26
        246 -> 28
        247 -> 173
        248 -> 169
        249 -> 227
        250 -> 247
        251 -> 54
        252 -> 103
        253 -> 232
        254 -> 136
        else -> 123
      }
    }
  }

}
