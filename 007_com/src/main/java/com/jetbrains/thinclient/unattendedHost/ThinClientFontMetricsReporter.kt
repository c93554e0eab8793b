/*
 * Measures font advances on the host and hands them to a remote control session as text rendering
 * properties. Display changes refresh a sorted list of distinct monitor scales. That property
 * changing, look-and-feel and editor colour scheme events, and two registry values each trigger a
 * full recapture, but only while a registry flag is on. A full capture measures UI, editor and
 * monospaced fonts at every scale under the current antialiasing and fractional-metrics hints,
 * then records the keys it sent. When a mis-sized text draw is reported, its key is queued and
 * sent later through additionalFontMetrics, unless that key was already sent.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import sun.java2d.SunGraphicsEnvironment

private val logger = com.intellij.openapi.diagnostic.logger<ThinClientFontMetricsReporter>()

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  companion object {
    /**
     * Lookup table of 256 entries, indexed by the low byte of an entry's first stored character,
     * so every byte value 0–255 finds an entry. decodeString subtracts the value found from both
     * key bytes.
     */
    private val keyOffsets = intArrayOf(
      175, 225, 228, 199, 68, 80, 223, 207, 183, 252,
      89, 18, 23, 9, 38, 103, 101, 16, 154, 13,
      209, 104, 246, 49, 176, 182, 206, 133, 109, 158,
      8, 39, 248, 238, 94, 85, 218, 195, 84, 224,
      242, 17, 77, 21, 220, 147, 112, 123, 111, 115,
      235, 72, 91, 78, 25, 232, 126, 210, 107, 86,
      95, 7, 6, 4, 106, 211, 134, 170, 236, 1,
      156, 208, 171, 157, 203, 56, 59, 120, 141, 50,
      153, 138, 254, 244, 74, 184, 180, 205, 159, 76,
      79, 119, 179, 255, 168, 229, 118, 33, 165, 122,
      40, 12, 22, 64, 136, 14, 97, 45, 73, 100,
      98, 189, 181, 227, 48, 57, 71, 148, 140, 243,
      75, 197, 143, 187, 102, 41, 81, 30, 239, 222,
      172, 188, 204, 36, 43, 58, 217, 233, 10, 241,
      99, 129, 202, 65, 164, 149, 35, 162, 212, 87,
      125, 214, 124, 216, 2, 160, 213, 70, 93, 24,
      226, 67, 11, 166, 55, 0, 60, 190, 69, 194,
      31, 116, 155, 192, 83, 34, 121, 161, 15, 135,
      247, 221, 92, 52, 132, 198, 139, 82, 237, 26,
      110, 117, 114, 240, 249, 250, 145, 28, 201, 215,
      63, 44, 152, 5, 174, 150, 131, 137, 251, 105,
      96, 20, 61, 193, 186, 42, 146, 196, 177, 253,
      230, 27, 219, 54, 151, 108, 169, 167, 47, 163,
      178, 185, 234, 19, 32, 142, 245, 3, 127, 51,
      173, 191, 144, 128, 37, 200, 29, 113, 62, 66,
      130, 46, 90, 88, 231, 53,
    )

    /**
     * Slots are filled in call order by readBlock, and count is the next free slot, so the total
     * number of entries across all blocks must not exceed 45.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(45).also { strings ->
      var count = 0

      // Each block holds length-prefixed entries, every entry masked with the block's seed
      fun readBlock(block: String, firstLength: Int, seed: Int) {
        // Starting at -1 makes the first increment land on 0. The first entry has no length
        // prefix, because its length comes from firstLength. On later passes, the increment steps
        // over the length character that was just read.
        var position = -1
        var length = firstLength
        while (true) {
          position++
          val chars = block.substring(position, position + length).toCharArray()
          for (index in chars.indices) {
            // The mask repeats with period 7 over the position within an entry and is combined
            // with the block seed. For example, index 8 gives 8 % 7 = 1, mask 124, so that
            // character is xored with (seed xor 124).
            val mask = when (index % 7) {
              0 -> 32
              1 -> 124
              2 -> 26
              3 -> 38
              4 -> 8
              5 -> 16
              else -> 117
            }
            chars[index] = (chars[index].code xor (seed xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          // After this, position points at the character holding the next entry's length, or at or
          // past the end of the block.
          position += length
          // Ending here means every entry except the last must be followed by a length character.
          if (position >= block.length) break
          length = block[position].code
        }
      }

      readBlock("", 'F'.code, 54)
      readBlock("", 2, 98)
    }

    /**
     * Cache that parallels encodedStrings, so each slot is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(45)

    private fun decodeString(indexSeed: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits survive, and the result is used directly as an array index. Callers
      // must therefore pass seeds whose combination falls in 0..44, or the access throws.
      val index = (indexSeed xor salt xor 0xffffaeab.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }

      val chars = encodedStrings[index]!!.toCharArray()
      // The offset is chosen from the first character before anything is decoded, so it depends on
      // the stored text rather than the decoded text.
      val offset = keyOffsets[chars[0].code and 0xff]
      val key = keySeed xor salt
      // Takes the low key byte minus the offset, wrapped into 0..255. For example, a low byte of
      // 10 with offset 30 gives -20, which becomes 236.
      var evenKey = (key and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // Same wrapping for the second key byte, which is used for odd positions.
      var oddKey = ((key and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions run separate key streams. After each character, its key is rotated
      // right by 3 within 8 bits and xored with the decoded character, so each output depends on
      // every earlier character of the same parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Stored in the cache, so later calls with the same index return at the cache check without
      // decoding again.
      return String(chars).intern().also { decodedStrings[index] = it }
    }
  }

  // Runtime-provided accessor, used here for font metrics objects and per-code-point widths.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  // The cast ties construction to the Sun graphics environment; any other implementation throws
  // ClassCastException when the instance is created.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  private val monitorScales = Property<List<Double>>(emptyList())

  private fun updateMonitorScales() {
    // One horizontal scale per screen, taken from its default transform.
    val monitorScales = graphicsEnvironment.screenDevices.map {
      it.defaultConfiguration.defaultTransform.scaleX
    }

    // Duplicates are removed and the rest sorted, so screens at 2.0, 1.0 and 2.0 yield [1.0, 2.0].
    // Listeners advised on this property rerun the full capture.
    this.monitorScales.value = monitorScales.distinct().sorted()
  }

  // Font size used by AI chat panels for the given base UI font size
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float =
    Math.round(baseUiFontSize * 1.1f).toFloat()

  // Pairs of (size, style) measured for the UI font. With a base size of 13 this yields 14 plain
  // (13 × 1.1 = 14.3, rounded), 13 bold, then 13, 12, 11 and 9 plain.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    // AI chat panels
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,

    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    baseUiFontSize - 1 to Font.PLAIN,
    baseUiFontSize - 2 to Font.PLAIN,
    baseUiFontSize - 4 to Font.PLAIN,
  )

  // Builds a render context from the transform and both hints, measures code points 0..127 plus
  // one Han and one Hangul advance, and keys the result by type, style, size, horizontal scale and
  // the converted hints.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(font, frc)
    // The array index is the code point itself, so slot 65 holds the advance of 'A'.
    val latinCharacterAdvances = FloatArray(128) { fontMetricsAccessor.codePointWidth(fontMetrics, it) }

    val fontForCjkMetrics = if (fontType == FontType.Editor) {
      // Editor font may not contain enough CJK characters so account for CJK fallback font as well
      UIUtil.getFontWithFallback(font)
    }
    else {
      font
    }
    val fontMetricsForCjkMetrics = fontMetricsAccessor.getMetrics(fontForCjkMetrics, frc)
    // U+4E00 is a Han ideograph, U+AC00 a Hangul syllable
    val hanIdeographAdvance = fontMetricsAccessor.codePointWidth(fontMetricsForCjkMetrics, 0x4E00)
    val hangulSyllableAdvance = fontMetricsAccessor.codePointWidth(fontMetricsForCjkMetrics, 0xAC00)

    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      CharacterAdvances(latinCharacterAdvances, hanIdeographAdvance, hangulSyllableAdvance),
    )
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // toInt keeps only the low 32 bits of the literal.
    val salt = 133468753705877L.toInt()
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()

    // A single snapshot is used for the whole capture. An empty list makes every group below come
    // out empty.
    val scales = monitorScales.value

    logger.info(decodeString(1649972541, -1649980039, salt) +
                uiAntialiasingHint.textAntiAliasingHintToLx() +
                decodeString(1649972538, 1649970926, salt) +
                uiFractionalMetricsHint.fractionalMetricsEnabled() +
                decodeString(1649972539, -1649993388, salt) +
                editorAntialiasingHint.textAntiAliasingHintToLx() +
                decodeString(1649972536, -1649972151, salt) +
                editorFractionalMetricsHint.fractionalMetricsEnabled() +
                decodeString(1649972537, 1649992906, salt) +
                scales)

    // Captures the font for every monitor scale, adding variants for the other component's hints where they differ
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      // Each scale gets one entry with the font type's own hints, plus extras when the UI and
      // editor hints differ. If both hints differ, an editor font gets three entries per scale:
      // editor hints, UI hints, and UI antialiasing with editor fractional metrics. A UI font with
      // differing fractional metrics gets two entries, and a monospaced font always gets one.
      val metrics = ArrayList<FontMetrics>()
      for (scale in scales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)

        val antialiasingHint = if (fontType == FontType.Editor) editorAntialiasingHint else uiAntialiasingHint
        val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint

        // The this. qualifier selects the seven-argument member rather than this local function.
        metrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetricsHint))

        if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint) ||
            (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint)) {
          metrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint,
                                          if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint))
        }

        if (fontType == FontType.Editor &&
            editorAntialiasingHint != uiAntialiasingHint &&
            editorFractionalMetricsHint != uiFractionalMetricsHint) {
          metrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint, editorFractionalMetricsHint))
        }
      }
      return metrics
    }

    val uiFont = UIManager.getFont(decodeString(1649972534, 1649974529, salt))

    // UI metrics are captured only when the font's name matches the expected name; any other font
    // contributes an empty list and a log line.
    val uiFontMetrics = when (uiFont.name) {
      decodeString(1649972535, 1649973220, salt) -> buildList {
        typicallyUsedFontVariants(uiFont.size2D).forEach {
          val (fontSize, fontStyle) = it
          addAll(
            captureMetrics(
              FontType.UI,
              uiFont.deriveFont(fontStyle, fontSize),
              fontStyle,
              fontSize,
            )
          )
        }
      }.also {
        // Only the distinct sizes are logged, because each size appears once per scale and hint
        // combination.
        logger.info(decodeString(1649972532, -1649981294, salt) + uiFont.name +
                    decodeString(1649972533, -1649991500, salt) + it.map { metrics ->
          metrics.key.fontSize
        }.distinct())
      }
      else -> emptyList<FontMetrics>().also {
        logger.info(decodeString(1649972530, -1649976507, salt))
      }
    }

    val editorFontMetrics = EditorColorsManager.getInstance().globalScheme.fontPreferences.let { fontPreferences ->
      val editorFontFamily = fontPreferences.fontFamily

      when {
        // Editor metrics exist only for one specific family; any other family yields an empty
        // list.
        editorFontFamily != decodeString(1649972529, -1649991993, salt) -> emptyList<FontMetrics>().also {
          logger.info(decodeString(1649972525, -1649972381, salt))
        }
        else -> {
          // Using a set removes repeated sizes. For example, editor 13, UI 13 and AI panel 14
          // measure only 13 and 14.
          val fontSizes = setOf(
            fontPreferences.getSize2D(editorFontFamily),
            uiFont.size2D,
            aiPanelDefaultFontSize(uiFont.size2D),
          )

          val regularFontSubFamily = fontPreferences.regularSubFamily
          val boldFontSubFamily = fontPreferences.boldSubFamily

          buildList {
            fontSizes.forEach { fontSize ->
              addAll(
                buildList {
                  (Font.PLAIN..Font.BOLD + Font.ITALIC).forEach { fontStyle ->
                    val fontVariant = FontFamilyService.getFont(
                      editorFontFamily,
                      regularFontSubFamily,
                      boldFontSubFamily,
                      fontStyle,
                      fontSize,
                    )

                    addAll(
                      captureMetrics(
                        FontType.Editor,
                        fontVariant,
                        fontStyle,
                        fontSize,
                      )
                    )
                  }
                }
              )
            }
          }.also {
            logger.info(decodeString(1649972527, 1649987825, salt) + editorFontFamily +
                        decodeString(1649972524, 1649999375, salt) + fontSizes)
          }
        }
      }
    }

    val label = UIManager.getFont(decodeString(1649972522, -1649969720, salt))
    val labelFontSize = label.size2D
    // Monospaced metrics use the label font's own size in plain style, and only when its name
    // matches.
    val monospacedFontMetrics = when (label.name) {
      decodeString(1649972523, 1649986284, salt) -> {
        captureMetrics(
          FontType.Monospaced,
          label,
          Font.PLAIN,
          labelFontSize,
        ).also {
          logger.info(decodeString(1649972520, -1649984279, salt) + labelFontSize)
        }
      }
      else -> {
        emptyList<FontMetrics>().also {
          logger.info(decodeString(1649972521, 1649986247, salt))
        }
      }
    }

    // Font metrics are concatenated in a fixed order: UI, then editor, then monospaced.
    return RemoteTextRenderingProperties(
      uiAntialiasingHint.textAntiAliasingHintToLx(),
      uiFractionalMetricsHint.fractionalMetricsEnabled(),
      editorAntialiasingHint.textAntiAliasingHintToLx(),
      editorFractionalMetricsHint.fractionalMetricsEnabled(),
      uiFontMetrics + editorFontMetrics + monospacedFontMetrics,
    )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val salt = 114050304964211L.toInt()
    // Ties the message bus connection and both registry listeners to the lifetime, so they are
    // released when it ends.
    val disposable = lifetime.createNestedDisposable()

    fun updateFontMetrics() {
      // When this flag is off, nothing is sent and sentMetricsKeys keeps its previous contents.
      if (Registry.`is`(decodeString(1441794404, 1441796046, 16014491232229L.toInt()), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)
        // The sent-key set is reset to exactly the keys of the new full set, so on-demand requests
        // skip those and resend anything measured under older settings.
        sentMetricsKeys.clear()
        textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
      }
    }

    addDisplayChangeListener(lifetime) {
      // Display events may arrive off the event-dispatch thread; the refresh is moved onto it.
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }

    // Fills the scales before advising, so the list is already populated when update handlers read
    // it.
    updateMonitorScales()

    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    application.messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics()
      })

      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics()
      })
    }

    Registry.get(decodeString(-1743365948, 1743360717, salt)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics()
      }
    }, disposable)

    Registry.get(decodeString(-1743365947, 1743384950, salt)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics()
      }
    }, disposable)
  }

  // Ignores the call unless a registry flag is on or the font family maps to one of the three
  // types. Otherwise it builds the key from the graphics state and batches it for a deferred send.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val salt = 18288083678665L.toInt()
    if (!Registry.`is`(decodeString(-112944259, 112950103, salt), false)) return

    val font = g.font

    val fontType = when (font.family) {
      decodeString(-112944320, -112921591, salt) -> FontType.Editor
      decodeString(-112944318, 112925103, salt) -> FontType.UI
      decodeString(-112944317, -112947066, salt) -> FontType.Monospaced
      else -> return
    }

    val key = FontMetricsKey(
      fontType,
      font.style,
      font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled(),
    )

    // Adding to an empty set always succeeds, so a flush is scheduled exactly when a batch starts.
    // Keys reported before that flush runs join the same batch, and duplicates are dropped by the
    // set.
    val isFirstEntry = scheduledMetricsKeys.isEmpty()
    val isNotDiscarded = scheduledMetricsKeys.add(key)

    if (isFirstEntry && isNotDiscarded) {
      SwingUtilities.invokeLater {
        // The set is passed first and cleared afterwards, so the next report after the flush
        // starts a new batch.
        session.sendMetricsIfNotYet(scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Keys already delivered, either by a full update or on demand. It is used to avoid measuring
  // the same key twice.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // The add call both tests and marks each key, so repeated keys within or across batches are
  // measured once. The font is rebuilt from the key's type, style and size, while the editor
  // family comes from a fixed encoded name rather than the current preferences.
  private fun RemoteControlSession.sendMetricsIfNotYet(metricsKeys: Collection<FontMetricsKey>) {
    val salt = 99079629385689L.toInt()
    val metrics = ArrayList<FontMetrics>()

    metricsKeys.forEach { fontMetricsKey ->
      if (sentMetricsKeys.add(fontMetricsKey)) {
        val font = when (fontMetricsKey.fontType) {
          FontType.UI -> UIManager.getFont(decodeString(971145559, -971173253, salt)).deriveFont(fontMetricsKey.style, fontMetricsKey.fontSize)
          FontType.Editor -> EditorColorsManager.getInstance().globalScheme.fontPreferences.let { fontPreferences ->
            FontFamilyService.getFont(
              decodeString(971145552, 971173401, salt),
              fontPreferences.regularSubFamily,
              fontPreferences.boldSubFamily,
              fontMetricsKey.style,
              fontMetricsKey.fontSize,
            )
          }
          FontType.Monospaced -> UIManager.getFont(decodeString(971145556, 971166295, salt)).deriveFont(fontMetricsKey.style, fontMetricsKey.fontSize)
        }

        // Rebuilds the render settings the key was made from: a uniform scale from the stored
        // monitor scale, and the stored hints converted back to AWT values.
        val transform = with(fontMetricsKey.monitorScale.toDouble()) { AffineTransform.getScaleInstance(this, this) }
        val antialiasingHint = fontMetricsKey.antiAliasing.toAwtHint()
        val fractionalMetricsHint = fontMetricsKey.fractionalMetrics.fractionalMetricsAwtHint()

        val fm = captureMetrics(fontMetricsKey.fontType, font, fontMetricsKey.style, fontMetricsKey.fontSize, transform, antialiasingHint, fractionalMetricsHint)
        logger.info(decodeString(971145557, 971161054, salt) + fontMetricsKey)
        metrics += fm
      }
      else if (logger.isDebugEnabled) {
        logger.debug(decodeString(971145562, 971166729, salt) + fontMetricsKey + decodeString(971145563, 971162694, salt), null)
      }
    }

    // Nothing is fired when every key was already sent.
    if (metrics.isEmpty()) {
      return
    }

    // Only newly measured metrics are fired; the full set held in textRenderingProperties is not
    // touched here.
    additionalFontMetrics.fire(metrics)
  }
}
