/*
 * Receives highlighter registration models from backend protocol sessions and, for the first model
 * of each class, feeds its default registry into the IDE. That registry patches matching color
 * schemes, records demo text tags, and registers color settings pages and custom severities as
 * extensions that live as long as the session. Later models of a class already seen wait for
 * preinitializationCompleted and are then given a cached registry instead. A counter of live
 * models clears the set of seen classes when it drops back to zero, so the next backend is treated
 * as new again. MyListener forwards each created model to the application service.
 */
package com.jetbrains.rdclient.daemon.components

import com.intellij.codeInsight.daemon.impl.SeveritiesProvider
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.ide.model.highlighterRegistration.CachedRegistryModel
import com.jetbrains.ide.model.highlighterRegistration.ColorSettingsPageModel
import com.jetbrains.ide.model.highlighterRegistration.ColorsSchemeModel
import com.jetbrains.ide.model.highlighterRegistration.DefaultRegistryModel
import com.jetbrains.ide.model.highlighterRegistration.DemoTextTagAndTextAttributesKey
import com.jetbrains.ide.model.highlighterRegistration.HighlightSeverityModel
import com.jetbrains.ide.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rd.platform.colors.ColorHost
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.platform.colors.toKey
import com.jetbrains.rd.platform.daemon.TextAttributesRegistrationHost
import com.jetbrains.rd.platform.daemon.toTextAttributes
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.colorSchemes.ProtocolColorSettingsPage
import com.jetbrains.rdclient.colorSchemes.ProtocolRainbowColorSettingsPage
import com.jetbrains.rdclient.colorSchemes.patch
import com.jetbrains.rdclient.colorSchemes.toDisplayPriority
import com.jetbrains.rdclient.daemon.FrontendSeveritiesProvider
import com.jetbrains.rdclient.daemon.HighlighterRegistrationHostModelListener
import java.awt.Color

open class FrontendHighlighterRegistrationHost : HighlighterRegistrationHostModelListener {

  companion object {

    private val LOG = Logger.getInstance(FrontendHighlighterRegistrationHost::class.java)

    fun getInstance(): FrontendHighlighterRegistrationHost {
      return service<FrontendHighlighterRegistrationHost>()
    }
  }

  /**
   * Set at the end of handleDefaultRegistry, after every handler of the default registry is
   * subscribed; repeat backends wait on it before receiving a CachedRegistryModel.
   */
  val preinitializationCompleted: OptProperty<Unit> = OptProperty()

  /**
   * Demo text tag to attributes key, gathered from every default registry; a repeated tag
   * overwrites the earlier key.
   */
  private val demoTextTags: MutableMap<String, TextAttributesKey> = mutableMapOf()
  val settingsDemoTextTagMap: Map<String, TextAttributesKey> get() = demoTextTags

  /**
   * Keyed by the model's runtime class rather than by instance, so a second session with the same
   * model class counts as already known.
   */
  private val knownBackends: MutableSet<Class<*>> = mutableSetOf()

  /**
   * Number of registration-model lifetimes still alive; it is changed only inside
   * synchronized(activeBackends).
   */
  private val activeBackends = Property(0)

  init {
    // The change signal fires on each new value, so the known-backend set is emptied every time
    // the last live model terminates.
    activeBackends.change.advise(Lifetime.eternal) { if (it == 0) cleanupState() }
  }

  override fun onRegistrationHostModelCreated(lifetime: Lifetime, hostModel: HighlighterRegistrationHostModel) {
    synchronized(activeBackends) {
      // bracketIfAlive increments only if the lifetime is still alive and decrements when it ends;
      // the decrement takes the lock again because it runs later, outside this block.
      lifetime.bracketIfAlive({ activeBackends.value++ }, { synchronized(activeBackends) { activeBackends.value-- } })
    }

    hostModel.backendReady.adviseOnce(lifetime) {
      // add returns true only the first time a class is seen, so only that model gets a
      // DefaultRegistryModel.
      if (knownBackends.add(hostModel::class.java)) {
        // Subscribing before the set call below is required; otherwise the local registry value
        // would not reach handleDefaultRegistry.
        hostModel.registry.adviseOnce(lifetime) {
          handleDefaultRegistry(lifetime, it as DefaultRegistryModel)
        }

        hostModel.registry.set(DefaultRegistryModel())  // triggers registry processing
      }
      else {
        preinitializationCompleted.adviseOnce(lifetime) {
          hostModel.registry.set(CachedRegistryModel())
        }
      }
    }
  }

  private fun cleanupState() {
    knownBackends.clear()
  }

  /**
   * Each subscription is bound to the session lifetime, so these handlers stop when the session
   * ends. Severities are taken just once, while scheme, demo tag and page updates are handled each
   * time they arrive.
   */
  private fun handleDefaultRegistry(lifetime: Lifetime, model: DefaultRegistryModel) {
    // patch platform coloring with the backend's colors scheme model
    model.colorsScheme.advise(lifetime) { patchIdeaColorsScheme(it) }

    model.demoTextTagsMap.advise(lifetime) { pairs -> registerDemoTextTagsMap(pairs) }

    model.colorSettingsPage.advise(lifetime) { page -> registerColorSettingsPage(lifetime, page) }

    model.severities.adviseOnce(lifetime) { severities ->
      registerSeverities(lifetime, severities)
    }

    preinitializationCompleted.set(Unit)
  }

  private fun registerDemoTextTagsMap(pairs: List<DemoTextTagAndTextAttributesKey>) {
    val host = TextAttributesRegistrationHost.getInstance()
    pairs.forEach {
      demoTextTags[it.demoTextTag] = host.getTextAttributesKey(it.textAttributesKey)
    }
  }

  private fun registerColorSettingsPage(lifetime: Lifetime, model: ColorSettingsPageModel) {
    // An existing page with the same display name wins, and the protocol page is dropped.
    if (!shouldRegister(model)) {
      LOG.debug("Skipping protocol color settings page: ${model.name}")
      return
    }

    val priority = toDisplayPriority(model.priority)
    val attributesHost = TextAttributesRegistrationHost.getInstance()
    val attributesDescriptors = model.attributes.map {
      AttributesDescriptor(
        it.displayName,
        attributesHost.getTextAttributesKey(it.textAttributesKey)
      )
    }.toTypedArray()
    val colorDescriptors = model.colors.map { ColorDescriptor(it.presentableName, it.colorKey.toKey(), it.kind.toKey()) }.toTypedArray()
    val highlightingTagMap = model.highlighterTags.associate { it.data to attributesHost.getTextAttributesKey(it.textAttributesKey) }
    val inlineElementMap = model.inlineElementsTags.associate { it.data to attributesHost.getTextAttributesKey(it.textAttributesKey) }
    val rainbowKeys = model.rainbowTags.associate { it.data to attributesHost.getTextAttributesKey(it.textAttributesKey) }
    val data = model.highlighterTags.firstOrNull()
    // User data is included only when the first highlighter tag carries some; with no highlighter
    // tags, or when the first tag has null userData, the map is null even if later tags have data.
    val userDataMap = if (data?.userData == null) {
      null
    }
    else {
      model.highlighterTags.associate { it.data to it.userData }
    }
    // A model with any rainbow tag gets the rainbow-capable page; otherwise it gets the plain one.
    // The demo tag map is copied into the page at this point, so tags registered later do not
    // reach it.
    val page = if (rainbowKeys.isEmpty()) {
      ProtocolColorSettingsPage(model.name, priority, model.demoText, attributesDescriptors, colorDescriptors,
                                settingsDemoTextTagMap + highlightingTagMap, inlineElementMap, userDataMap)
    }
    else {
      ProtocolRainbowColorSettingsPage(model.name, priority, model.demoText, attributesDescriptors, colorDescriptors,
                                       settingsDemoTextTagMap + highlightingTagMap, inlineElementMap,
                                       userDataMap, rainbowKeys)
    }

    LOG.debug("Registering protocol color settings page: ${model.name}")
    // The nested disposable unregisters the page when the session lifetime ends.
    ColorSettingsPage.EP_NAME.point.registerExtension(page, lifetime.createNestedDisposable())
  }

  /**
   * Open so subclasses can change the duplicate check, which by default compares display names.
   */
  open fun shouldRegister(model: ColorSettingsPageModel): Boolean {
    return ColorSettingsPage.EP_NAME.point.extensionList.none { it.displayName == model.name }
  }

  private fun registerSeverities(lifetime: Lifetime, severities: List<HighlightSeverityModel>) {
    // keep only severities the platform doesn't know yet
    val customSeverities = severities.filter {
      // The registrar is queried with a null project, so validity is checked against the
      // application-wide set of severities.
      !SeverityRegistrar.getSeverityRegistrar(null).isSeverityValid(it.id)
    }
    val severitiesProvider = FrontendSeveritiesProvider(customSeverities)
    SeveritiesProvider.EP_NAME.point.registerExtension(severitiesProvider, lifetime.createNestedDisposable())
  }

  /**
   * Only keys that the scheme does not define directly are patched, so values already in the
   * scheme are kept.
   */
  private fun patchIdeaColorsScheme(schemeModel: ColorsSchemeModel) {
    val scheme = findColorScheme(schemeModel.name)
    if (scheme == null) {
      LOG.debug("ColorsScheme '${schemeModel.name}' is not found in IDEA, omitting scheme patching")
      return
    }

    LOG.debug("Start patching '${schemeModel.name}' scheme according to backend's attributes")
    val schemeAttributesMap = scheme.directlyDefinedAttributes

    val patchAttributes: MutableMap<String, TextAttributes?> = mutableMapOf()
    // Attributes are matched by external name, while colors below are matched by ColorKey.
    for ((textAttributesKeyModel, isInherited, attributesModel) in schemeModel.attributes) {
      val key = TextAttributesRegistrationHost.getInstance().getTextAttributesKey(textAttributesKeyModel)
      if (!schemeAttributesMap.containsKey(key.externalName)) {
        if (isInherited) patchAttributes[key.externalName] = AbstractColorsScheme.INHERITED_ATTRS_MARKER
        else {
          // Non-inherited entries are expected to carry attributes; a null model here throws
          // NullPointerException.
          patchAttributes[key.externalName] = attributesModel!!.toTextAttributes()
        }

        // values equal to the fallback are stored as inherited
        val fallbackAttributeKey = key.fallbackAttributeKey
        val fallbackAttributes = if (fallbackAttributeKey != null) schemeAttributesMap[fallbackAttributeKey.externalName] else null
        // For example, if the scheme defines fallback F with attributes A and the backend sends A
        // for key K, then K is stored as the inherited marker rather than as a copy of A.
        if (fallbackAttributes == patchAttributes[key.externalName]) {
          patchAttributes[key.externalName] = AbstractColorsScheme.INHERITED_ATTRS_MARKER
        }
      }
    }

    val schemeColorsMap = scheme.directlyDefinedColors

    val patchColors: MutableMap<String, Color?> = mutableMapOf()
    for ((colorKeyModel, isInherited, colorModel) in schemeModel.colors) {
      val key = ColorHost.getInstance().getColorKey(colorKeyModel)
      if (!schemeColorsMap.containsKey(key)) {
        if (isInherited) patchColors[key.externalName] = AbstractColorsScheme.INHERITED_COLOR_MARKER
        else if (colorModel != null) patchColors[key.externalName] = colorModel.toColor() ?: AbstractColorsScheme.NULL_COLOR_MARKER
        else patchColors[key.externalName] = AbstractColorsScheme.NULL_COLOR_MARKER

        val fallbackColorKey = key.fallbackColorKey
        val fallbackColor = if (fallbackColorKey != null) schemeColorsMap[fallbackColorKey] else null
        // Same collapse as for attributes: a color equal to the fallback key's directly defined
        // color becomes inherited.
        if (fallbackColor == patchColors[key.externalName]) {
          patchColors[key.externalName] = AbstractColorsScheme.INHERITED_COLOR_MARKER
        }
      }
    }

    // Both maps are applied in one call to the found scheme.
    scheme.patch(patchAttributes, patchColors)
  }

  /**
   * Schemes that are not AbstractColorsScheme give null, and patching is then skipped. The method
   * is open so subclasses can supply the scheme another way.
   */
  protected open fun findColorScheme(name: String): AbstractColorsScheme? {
    return EditorColorsManager.getInstance().getScheme(name) as? AbstractColorsScheme
  }

  class MyListener : RootExtListener<HighlighterRegistrationHostModel> {
    /**
     * Looks up the application service on each call, so every session's model goes to the same
     * shared host state.
     */
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: HighlighterRegistrationHostModel) {
      val listener = getInstance()
      listener.onRegistrationHostModelCreated(lifetime, model)
    }
  }
}
