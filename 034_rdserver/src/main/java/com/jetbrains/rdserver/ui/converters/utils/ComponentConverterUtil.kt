/*
 * Turns Swing component state into BeControl model properties: visibility, enabled and focus
 * flags, tooltip, border-derived margins, size constraints and label text with mnemonics. The
 * BeConversionContext passed by callers decides whether borders and size constraints are carried
 * over at all. Further helpers read a control's ID, dispatch a synthetic click into the IDE event
 * queue and test whether a component sits in a modal-like window. A private string table is
 * unpacked once when the object initializes; decodeString then decodes entries lazily into a
 * shared cache, and processMnemonic reads from it.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext

import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

import org.jetbrains.annotations.Nls

/**
 * Its only mutable state is the pair of string arrays below: the initializer fills
 * encryptedStrings, and decodeString fills decodedStrings slot by slot.
 */
object ComponentConverterUtil {
    // Tables of the string cipher; declared before the string table that is unpacked with them
    private val STRING_MASKS = intArrayOf(13, 32, 119, 48, 118, 99, 126)

    /**
     * Holds 256 entries, so the low byte of any char can index it; decodeString uses the first
     * char of an encrypted entry to pick the offset it subtracts from both key bytes.
     */
    private val SUBSTITUTION = intArrayOf(
        144, 52, 50, 254, 70, 223, 62, 162, 14, 175,
        185, 60, 186, 160, 109, 209, 232, 63, 7, 4,
        66, 112, 54, 103, 227, 230, 68, 197, 179, 61,
        250, 234, 82, 204, 141, 45, 158, 251, 42, 17,
        233, 245, 211, 0, 189, 21, 152, 235, 219, 213,
        215, 246, 25, 111, 118, 199, 115, 146, 167, 156,
        122, 147, 188, 28, 73, 169, 113, 110, 192, 105,
        99, 24, 2, 151, 224, 114, 244, 133, 206, 125,
        177, 249, 96, 80, 39, 171, 240, 20, 98, 172,
        193, 183, 9, 138, 174, 67, 216, 137, 173, 243,
        217, 8, 226, 140, 22, 41, 106, 198, 47, 13,
        38, 157, 184, 37, 27, 176, 222, 239, 30, 32,
        168, 15, 132, 75, 49, 253, 33, 124, 88, 12,
        153, 201, 131, 155, 149, 102, 18, 248, 203, 135,
        43, 170, 97, 87, 108, 92, 150, 208, 86, 252,
        19, 1, 205, 130, 91, 116, 56, 129, 76, 145,
        126, 190, 181, 229, 178, 128, 220, 214, 95, 48,
        46, 16, 58, 72, 35, 238, 212, 139, 241, 36,
        136, 23, 84, 69, 104, 237, 255, 57, 53, 107,
        83, 71, 55, 79, 81, 100, 195, 90, 93, 210,
        74, 182, 101, 65, 191, 77, 225, 123, 200, 142,
        164, 202, 180, 134, 117, 78, 44, 10, 154, 228,
        231, 5, 11, 163, 148, 218, 196, 143, 64, 247,
        127, 31, 165, 236, 120, 242, 221, 85, 29, 187,
        59, 3, 6, 121, 119, 94, 194, 26, 207, 159,
        161, 89, 51, 166, 34, 40,
    )

    // Encrypted string table, unpacked once on class initialization
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(19).also { table ->
        val next = unpackStrings("", 6, 104, table, 0)
        // Starts at the slot the first call returned, so the two chunk sequences fill the 19 slots
        // one after another without overlap.
        unpackStrings("", 19, 47, table, next)
    }

    /**
     * Shares its indices with encryptedStrings; a slot stays null until decodeString first decodes
     * that entry.
     */
    private val decodedStrings = arrayOfNulls<String>(19)

    /**
     * The invisibleState parameter lets the caller choose what a hidden component maps to, rather
     * than always getting Hidden.
     */
    fun BeControl.initDefaultProperties(
        component: JComponent,
        invisibleState: ControlVisibility = ControlVisibility.Hidden,
    ) {
        visible.set(component.getControlVisibility(invisibleState))
        enabled.set(component.isEnabled)
        focusable.set(component.isFocusable)
        tooltip.set(component.toolTipText)
    }

    fun Component.getControlVisibility(
        invisibleState: ControlVisibility = ControlVisibility.Hidden,
    ) : ControlVisibility {
        // This reads only the component's own visibility flag, so a visible child of a hidden
        // parent still maps to Visible.
        if (!isVisible) {
            return invisibleState
        }
        return ControlVisibility.Visible
    }

    /**
     * Negative values count as non-empty, so only insets that are zero on all four sides are
     * skipped.
     */
    fun Insets.isEmpty(): Boolean {
        return left == 0 && top == 0 && right == 0 && bottom == 0
    }

    /**
     * Returns the same control when the insets are all zero, so callers can chain this without
     * adding empty margins.
     */
    fun BeControl.withMargin(insets: Insets): BeControl {
        if (insets.isEmpty()) {
            return this
        }
        val margin =
            if (insets is JBInsets) {
                // JBInsets values go through BeUtil.descale, while plain Insets are used as they
                // are.
                BeMarginsBuilder.margin(
                    BeUtil.descale(insets.left),
                    BeUtil.descale(insets.top),
                    BeUtil.descale(insets.right),
                    BeUtil.descale(insets.bottom),
                )
            } else {
                BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom)
            }

        return withMargin(margin)
    }

    /**
     * Unlike withMargin, this never descales, even for JBInsets.
     */
    fun Insets.toBeMargin(): BeMargin {
        return BeMarginsBuilder.margin(
            left,
            top,
            right,
            bottom,
        )
    }

    fun String.toBeLabel(): BeLabel {
        return BeLabel(false).apply {
            text.set(this@toBeLabel)
        }
    }

    /**
     * Toolbars and editors always keep their own border, trees skip border conversion only in a
     * scroll pane, and any other component is skipped only when it is hidden during a tree-grid
     * conversion.
     */
    private fun doNotConvertBorder(component: Component, conversionContext: BeConversionContext): Boolean {
        if (component is ActionToolbar) {
            return true
        }

        if (component is EditorComponentImpl) {
            return true
        }

        if (component is JTree) {
            // Returning here means the hidden-in-tree-grid rule below never applies to a JTree.
            return conversionContext == BeConversionContext.SCROLL_PANE
        }

        return !component.isVisible && conversionContext == BeConversionContext.TREE_GRID
    }

    fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
        if (doNotConvertBorder(component, conversionContext)) {
            return this
        }

        // A component without a border leaves the control unchanged.
        val border = component.border ?: return this

        // The outside insets go through toBeMargin, so they are not descaled the way plain border
        // insets are.
        if (border is IdeaTitledBorder) {
            return withBorder(
                BeTitledBorder(
                    border.title,
                    border.insideInsets.left,
                    border.outsideInsets.toBeMargin(),
                )
            )
        }
        if (border is NamedBorder) {
            // Status bar widget borders are not converted
            val borderName = border.name
            // The names are compared with those of the current theme's status-bar widget borders;
            // any other NamedBorder falls through to the inset-based margin.
            when (borderName) {
                JBUI.CurrentTheme.StatusBar.Widget.borderName() -> return this
                JBUI.CurrentTheme.StatusBar.Widget.iconBorderName() -> return this
            }
        }

        // Every remaining border becomes a margin built from its insets for this component;
        // all-zero insets leave the control unchanged.
        return withMargin(border.getBorderInsets(component))
    }

    /**
     * Only the POPUP and TREE_GRID contexts carry size constraints over.
     */
    private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean =
        when (this) {
            BeConversionContext.POPUP,
            BeConversionContext.TREE_GRID,
            -> true

            else -> false
        }

    fun BeControl.withSizeConstraints(
        component: JComponent,
        conversionContext: BeConversionContext,
    ): BeControl {
        if (!conversionContext.shouldConvertSizeConstraints()) {
            return this
        }

        var updated = this

        // Each size is copied only if it was set explicitly and both sides are positive: a
        // preferred size of 200×0 is dropped, while 200×30 is kept.
        if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
            updated = updated.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
        }
        if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
            updated = updated.withMaxSize(component.maximumSize.width, component.maximumSize.height)
        }
        if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
            updated = updated.withMinSize(component.minimumSize.width, component.minimumSize.height)
        }

        return updated
    }

    private fun Dimension.isNotEmpty() = width > 0 && height > 0

    /**
     * The mnemonic is stripped first. Rich text gets only a foreground that is not a theme
     * default, and other BeAbstractText subtypes are left untouched.
     */
    internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
        val newText = processMnemonic(text, mnemonicIndex)

        when (this) {
            is BeRichText -> this.text.set(toRichText(newText, foreground = currentForeground.getCustomForeground()))
            is BeLabel -> this.text.set(newText)
        }
    }
    private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int) : String {
        val result = text ?: ""
        // Text that starts with the decoded prefix, compared without regard to case, is returned
        // as it is, and shortcutIndex is not touched in that case.
        if (result.startsWith(decodeString(-463937439, -463961001, 93277635781276L.toInt()), ignoreCase = true)) {
            return result
        }

        // A negative mnemonicIndex asks UIUtil to find the mnemonic in the text itself; a
        // non-negative index is trusted as given.
        val newMnemonicIndex = if (mnemonicIndex < 0)
            UIUtil.getDisplayMnemonicIndex(result)
        else
            mnemonicIndex

        val newText = if (newMnemonicIndex >= 0) {
            UIUtil.removeMnemonic(result)
        }
        else result

        // This is set even when the index is -1, which clears any shortcut left over from earlier
        // text.
        shortcutIndex.set(newMnemonicIndex)

        return newText
    }

    /**
     * UIResource colors come from the look and feel, so returning null leaves the client's default
     * color in effect.
     */
    internal fun Color?.getCustomForeground(): Color? {
        // we only accept custom colors
        return if (this is UIResource) null else this
    }

    /**
     * Returns the control ID if it is not empty, otherwise the data ID (or an empty string).
     */
    internal fun BeControl.getControlOrDataId(): String {
        // An empty controlId falls back to dataId's string form, and an absent dataId yields an
        // empty string.
        val id = controlId.value
        if (id.isNotEmpty()) {
            return id
        }

        return dataId.valueOrNull?.toString() ?: ""
    }

    /**
     * Dispatches a synthetic click with the provided [clickCount] to the component at the center of [bounds]
     * (or at the origin if [bounds] is `null`).
     */
    internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
        // Coordinates are the center of bounds: a rectangle at (10, 20) sized 100×40 gives (60,
        // 40); with no bounds the click lands at (0, 0).
        val point = bounds?.getCenter() ?: Point()
        val arguments = ReflectiveCalls.invocationArguments()
        val eventIdSource = ReflectiveCalls.resolveMethod(-905537096690817864L, 107339229360807L)
        val syntheticClickEventId = try {
            // A null receiver means the resolved method is called as a static one; its result
            // becomes the event ID of the click.
            eventIdSource.invoke(null, *arguments) as Long
        } catch (e: InvocationTargetException) {
            // Unwrapping rethrows the exception the called method raised, instead of the
            // reflection wrapper around it.
            throw e.targetException
        }

        // A single event is built with the left button and the given click count, and it is not a
        // popup trigger; no separate release event is sent.
        val press = ClickListener.SyntheticClickEvent(this, syntheticClickEventId, MouseEvent.BUTTON1_DOWN_MASK,
                                                      point.x, point.y, clickCount, false, MouseEvent.BUTTON1)
        IdeEventQueue.getInstance().dispatchEvent(press)
    }

    /**
     * A null component or one not placed in any window counts as not modal.
     */
    internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
        if (component == null) {
            return false
        }

        val ancestor = SwingUtilities.getWindowAncestor(component) ?: return false

        // Modality is checked along the whole owner chain before the settings-host marker on the
        // window is checked.
        if (isWindowOrItsAncestorModal(ancestor)) {
            return true
        }

        // A window marked as the settings host is treated like a modal one
        if (ancestor is RootPaneContainer) {
            val rootPane = ancestor.rootPane ?: return false
            // The client property must equal Boolean true; an absent or non-Boolean value gives
            // false.
            return rootPane.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
        }
        return false
    }

    internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
        // The method recurses through owners until it finds a modal Dialog or reaches a window
        // with no owner.
        if (window is Dialog && window.isModal) {
            return true
        }
        val owner = window.owner
        if (owner == null) {
            // The window has no owner, and it is not modal
            return false
        }

        return isWindowOrItsAncestorModal(owner)
    }

    // Unpacks length-prefixed chunks of the encrypted data into the table, returns the next free slot
    private fun unpackStrings(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
        var count = start
        var length = firstLength
        var index = 0
        while (true) {
            val chars = data.substring(index, index + length).toCharArray()
            for (j in chars.indices) {
                // Each char is XORed with the chunk key combined with a mask chosen by position
                // modulo 7, so positions 0 and 7 share a mask.
                chars[j] = (chars[j].code xor (key xor STRING_MASKS[j % 7])).toChar()
            }
            table[count++] = String(chars).intern()
            index += length
            if (index >= data.length) {
                return count
            }
            // After each chunk, one char gives the length of the next chunk, and the index then
            // steps past it.
            length = data[index].code
            index++
        }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
        // The mask keeps 16 bits, but the result must still be below 19 or both array accesses
        // below will fail.
        val index = (id xor key xor 0x42ed) and 0xffff
        decodedStrings[index]?.let { return it }

        // The assertion expects the initializer to have filled this slot.
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        // A negative difference wraps into 0..255: a low byte of 10 minus an offset of 30 gives
        // -20, and adding 256 gives 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        for (j in chars.indices) {
            if (j % 2 == 0) {
                chars[j] = (chars[j].code xor evenKey).toChar()
                // The key is rotated right by 3 within 8 bits (1 becomes 32) and then XORed with
                // the decoded char, so each char depends on the earlier decoded chars at the same
                // parity.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
            } else {
                chars[j] = (chars[j].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
        }
        // Later calls with the same index return this cached string without decoding it again.
        val decoded = String(chars).intern()
        decodedStrings[index] = decoded
        return decoded
    }
}
