/*
 * Runs an IntelliJ popup either as a normal Swing popup or as a model sent to a remote client. The
 * choice depends on whether a reflection handler is supplied. Without one, setters and show calls
 * mostly write into the shared BePopupSettings. Each show variant records one position context,
 * first call wins, and then calls show(owner). show(owner) builds a BeAbstractPopup model under a
 * nested lifetime and, for non-local sessions, publishes it in the session's activePopups map.
 * Removing that entry, or calling dispose, ends the lifetime and cancels the popup. With a
 * handler, most overrides delegate to AbstractPopup, and show also reports the built model to the
 * handler.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.getText
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.textControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * settings is mutated by most overrides and later turned into the model; a non-null
 * reflectionHandler switches nearly every override to AbstractPopup's behaviour.
 */
open class BackendBeAbstractPopup(
    val settings: BePopupSettings,
    var popupContentProvider: BePopupContentProvider,
    private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {
    companion object {
        // Per-position masks applied while unpacking the string table
        private val BLOCK_MASKS = intArrayOf(1, 70, 83, 71, 51, 70, 51)

        // Initial key offset selected by the first character of a packed entry
        private val KEY_SHIFTS = intArrayOf(
            7, 183, 207, 215, 30, 126, 187, 197, 9, 173, 102, 120, 113, 69, 121, 49,
            26, 206, 40, 192, 44, 246, 106, 255, 20, 217, 12, 67, 79, 118, 137, 38,
            108, 143, 239, 124, 90, 39, 210, 185, 235, 47, 58, 94, 225, 193, 112, 172,
            135, 254, 156, 154, 151, 75, 48, 234, 208, 18, 250, 167, 194, 196, 45, 105,
            51, 144, 216, 227, 132, 155, 140, 50, 204, 174, 57, 87, 95, 83, 96, 139,
            115, 99, 182, 159, 3, 238, 131, 62, 28, 198, 175, 153, 103, 29, 0, 162,
            236, 233, 98, 241, 247, 242, 10, 186, 169, 190, 2, 129, 101, 252, 222, 36,
            15, 52, 150, 85, 123, 240, 89, 134, 127, 100, 166, 146, 223, 221, 160, 53,
            191, 188, 4, 142, 54, 145, 171, 136, 21, 35, 243, 230, 189, 42, 41, 152,
            253, 56, 244, 111, 220, 219, 60, 133, 205, 125, 1, 163, 164, 64, 82, 251,
            34, 65, 84, 24, 184, 25, 168, 43, 70, 231, 16, 141, 203, 157, 201, 71,
            68, 32, 59, 214, 116, 213, 63, 66, 33, 119, 19, 55, 46, 232, 11, 161,
            37, 114, 109, 226, 176, 158, 178, 195, 138, 78, 76, 209, 92, 130, 148, 81,
            5, 31, 177, 212, 248, 218, 86, 22, 224, 73, 229, 181, 237, 17, 77, 104,
            165, 72, 14, 211, 110, 88, 128, 23, 80, 199, 228, 8, 245, 149, 180, 122,
            6, 13, 200, 27, 91, 97, 202, 117, 249, 74, 61, 147, 93, 170, 107, 179
        )

        /**
         * Built once when the class loads; decodeString reads entries from it by index.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Lazily filled cache with the same 38 slots as encodedStrings; a slot is filled on its
         * first decodeString request.
         */
        private val decodedStrings = arrayOfNulls<String>(38)
        /**
         * Shared by all instances, so ids start at 1 and each new popup takes the next value.
         */
        private val idCounter = AtomicInteger()

        /**
         * Looks up whatever the session's ConverterStorage holds under that data id and returns it
         * only if it is a Window, otherwise null.
         */
        fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
            val instance = ConverterStorage.getInstance(session)
            return instance.tryGetComponentByDataId(popupId) as? Window
        }

        // Splits the two packed blocks into length-prefixed segments and unmasks each one
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(38)
            var count = 0
            val blocks = arrayOf("", "")
            // Length of the first segment in each block; every later segment's length is read from
            // the char just before it.
            val firstLengths = intArrayOf(8, 12)
            val keys = intArrayOf(93, 107)
            for (block in blocks.indices) {
                val packed = blocks[block]
                var length = firstLengths[block]
                // Starts at -1 so the first increment lands on 0. For a first length of 8 the
                // segment is 0..8, position then becomes 8, where the next length char sits. The
                // next increment skips that char.
                var position = -1
                while (true) {
                    position++
                    val chars = packed.substring(position, position + length).toCharArray()
                    for (index in chars.indices) {
                        // Each char is XORed with the block key combined with a mask that repeats
                        // every 7 positions.
                        chars[index] = (chars[index].code xor (keys[block] xor BLOCK_MASKS[index % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    position += length
                    // Stops when the next length char would lie past the end of the block.
                    if (position >= packed.length) break
                    length = packed[position].code
                }
            }
            return strings
        }

        // Decodes an entry of the packed string table and caches the result
        private fun decodeString(first: Int, second: Int, seed: Int): String {
            // Only the low 16 bits are kept, and the result must fall within 0..37 or the array
            // access fails.
            val index = (first xor seed xor 0xffff98ab.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the entry's first char picks the shift that both starting keys
                // are reduced by.
                val shift = KEY_SHIFTS[chars[0].code and 0xff]
                val mixed = second xor seed
                // Keys stay in 0..255. For example, a low byte of 10 with a shift of 30 gives -20,
                // which wraps to 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each char, its key is rotated
                // right by 3 within 8 bits and XORed with the decoded char. Every key therefore
                // depends on earlier output, and decoding must run from the start.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    private var isShown = false
    private var isVisible = false

    private var isDisposed = false

    /**
     * Set by show; the activePopups removal callback clears it, after which isVisible reports
     * false.
     */
    private var popupModel: BeAbstractPopup? = null
    /**
     * Ended by dispose or by the activePopups removal callback; it owns all model subscriptions
     * made in show.
     */
    private var popupLifetimeDefinition: LifetimeDefinition? = null

    /**
     * Key of this popup in activePopups and fallback id for getPopupWindow when the model has no
     * data id.
     */
    private val popupId = idCounter.incrementAndGet()

    /**
     * Runs before any caller setter, so the provider's changes to settings can later be
     * overwritten by explicit calls.
     */
    init {
        popupContentProvider.modifySettings(settings)
    }

    private val isOriginalWithReflection: Boolean
        get() {
            return reflectionHandler != null
        }

    /**
     * Listeners are kept in both places because show notifies the settings list itself, not the
     * superclass's.
     */
    override fun addListener(listener: JBPopupListener) {
        super.addListener(listener)
        settings.popupListeners.add(listener)
    }

    override fun setAdText(s: String, alignment: Int) {
        if (isOriginalWithReflection) {
            super.setAdText(s, alignment)
            return
        }
        settings.adText = s
    }

    /**
     * Remote mode builds the title from settings; a null or empty title yields a bare
     * CaptionPanel, otherwise a TitlePanel with the settings icons.
     */
    override fun getTitle(): CaptionPanel {
        val title = if (!isOriginalWithReflection) {
            settings.title?.getText()
        } else {
            return super.getTitle()
        }
        if (title.isNullOrEmpty()) {
            return CaptionPanel()
        }
        val panel = TitlePanel(
            settings.titleIcon.regular,
            settings.titleIcon.inactive
        )
        panel.setText(title)
        return panel
    }

    /**
     * The title is recorded in settings in both modes, so the model carries it even when the
     * superclass also got it.
     */
    override fun setCaption(title: String) {
        if (isOriginalWithReflection) {
            super.setCaption(title)
        }
        settings.setTitle(title)
    }

    override fun isModalContext(): Boolean {
        if (!isOriginalWithReflection) {
            return settings.isModal
        }
        return super.isModalContext()
    }

    /**
     * Kept on the content provider; the activePopups removal callback runs it after cancelling.
     */
    override fun setFinalRunnable(finalRunnable: Runnable?) {
        if (!isOriginalWithReflection) {
            popupContentProvider.finalRunnable = finalRunnable
            return
        }
        super.setFinalRunnable(finalRunnable)
    }

    /**
     * Like setMinimumSize below, the value is stored in settings in both modes.
     */
    override fun setRequestFocus(requestFocus: Boolean) {
        if (isOriginalWithReflection) {
            super.setRequestFocus(requestFocus)
        }
        settings.requestFocus = requestFocus
    }

    override fun setMinimumSize(size: Dimension?) {
        if (isOriginalWithReflection) {
            super.setMinimumSize(size)
        }
        settings.minimumSize = size
    }

    /**
     * True only after show, while the model exists and is still bound; dispose clears the flag.
     */
    override fun isVisible(): Boolean {
        if (!isOriginalWithReflection) {
            return popupModel != null && isVisible && popupModel!!.isBound
        }
        return super.isVisible()
    }

    /**
     * Persistent only when neither cancel-on-click-outside nor cancel-on-other-window-open is set;
     * either flag alone makes it non-persistent.
     */
    override fun isPersistent(): Boolean {
        if (isOriginalWithReflection) {
            return super.isPersistent()
        }
        if (settings.cancelOnClickOutside) {
            return false
        }
        return !settings.cancelOnOtherWindowOpen
    }

    /**
     * Components unknown to the session's ConverterStorage get Swing behaviour; known ones anchor
     * the popup's top-left to the component's centre.
     */
    override fun showInCenterOf(aComponent: Component) {
        if (isOriginalWithReflection) {
            super.showInCenterOf(aComponent)
            return
        }
        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
        if (componentId == null) {
            super.showInCenterOf(aComponent)
            return
        }
        val ancor = BePopupRelativePoint(
            UIElementId(componentId.toString()),
            BeComponentAnchor.CENTER,
            BeComponentAnchor.TOP_LEFT
        )
        trySetContext(BePopupPositionComponentContext(ancor))
        show(aComponent)
    }

    /**
     * Same as showInCenterOf, but the popup's top-left goes to the component's bottom-left.
     */
    override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
        if (isOriginalWithReflection) {
            super.showUnderneathOf(aComponent)
            return
        }
        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
        if (componentId == null) {
            super.showUnderneathOf(aComponent, useAlignment)
            return
        }
        val ancor = BePopupRelativePoint(
            UIElementId(componentId.toString()),
            BeComponentAnchor.BOTTOM_LEFT,
            BeComponentAnchor.TOP_LEFT
        )
        trySetContext(BePopupPositionComponentContext(ancor))
        show(aComponent)
    }

    override fun show(point: RelativePoint) {
        if (isOriginalWithReflection) {
            super.show(point)
            return
        }
        // An explicitly set preferred size wins over the current size when computing the point
        // context.
        val size = content.let {
            if (it.isPreferredSizeSet) {
                content.preferredSize
            } else {
                it.size
            }
        }
        // A null context sets nothing here, so any context recorded earlier still applies.
        BeBackendContextProvider.getPointContext(
            settings.session,
            point,
            size
        )?.let(::trySetContext)
        show(point.component)
    }

    override fun showInBestPositionFor(dataContext: DataContext) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(dataContext)
            return
        }
        val component: Component? = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
        // A transferred context component that is not this popup's content goes through a guessed
        // screen location and show(RelativePoint); otherwise the client resolves the data context.
        if (component != null && component != content && component.isUnderDirectTransfer) {
            val point = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
            show(point)
            return
        }
        trySetContext(BePopupPositionDataContextContext())
        show(component)
    }

    override fun showInBestPositionFor(editor: Editor) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(editor)
            return
        }
        // An editor without a text control id is not shown at all.
        val id = editor.textControlId ?: return
        // If an anchor position was stored on the editor, it is converted from visual to logical
        // coordinates before being sent.
        val anch = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
        if (anch == null) {
            trySetContext(BePopupPositionEditorContext(id))
            show(editor.contentComponent)
            return
        }
        val position = editor.visualToLogicalPosition(anch)
        val beEditorAnchor = position.let {
            BeEditorAnchor(it.line, it.column, it.leansForward)
        }
        trySetContext(BePopupPositionEditorAnchorContext(beEditorAnchor, id))
        show(editor.contentComponent)
    }

    override fun showInScreenCoordinates(owner: Component, point: Point) {
        if (isOriginalWithReflection) {
            super.showInScreenCoordinates(owner, point)
            return
        }
        trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
        show(owner)
    }

    override fun showInFocusCenter() {
        if (isOriginalWithReflection) {
            super.showInFocusCenter()
            return
        }
        trySetContext(BePopupPositionFocusContext())
        // The focused component may be null; show accepts a null owner.
        val component: Component? = WindowManager.getInstance().getFocusedComponent(project)
        show(component)
    }

    override fun showImpl(showOptions: PopupShowOptionsBuilder) {
        if (isOriginalWithReflection) {
            super.showImpl(showOptions)
            return
        }
        val impl = showOptions.build()
        val componentId = ConverterStorage.getComponentId(impl.owner, settings.session)
        val ownerAnchor = impl.ownerAnchor
        // Unknown owners or a missing owner anchor fall back to the screen point from the options.
        if (componentId == null || ownerAnchor == null) {
            trySetContext(BePopupPositionScreenPointContext(impl.screenX, impl.screenY))
            show(impl.owner)
            return
        }
        val ancor = BePopupRelativePoint(
            UIElementId(componentId.toString()),
            ownerAnchor.toBeComponentAnchor(),
            impl.popupAnchor.toBeComponentAnchor()
        )
        trySetContext(BePopupPositionComponentContext(ancor))
        show(impl.owner)
    }

    /**
     * No-op hook for subclasses.
     */
    open fun setShowHints(show: Boolean) {
    }

    override fun showCenteredInCurrentWindow(project: Project) {
        if (isOriginalWithReflection) {
            super.showCenteredInCurrentWindow(project)
            return
        }
        trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
        show(AbstractPopup.getCurrentWindow(project) as Component?)
    }

    /**
     * First context wins. For example, showInScreenCoordinates followed by showInCenterOf keeps
     * the screen point.
     */
    private fun trySetContext(context: BePopupPositionContext) {
        if (settings.context != null) return
        settings.context = context
    }

    override fun setSize(size: Dimension) {
        if (isOriginalWithReflection) {
            super.setSize(size)
        }
        settings.size = size
        // Only Lux content gets a live resize; a null size sends the default size.
        if (popupContentProvider is BeLuxPopupContentProvider) {
            popupModel?.resize?.fire(
                settings.size?.toBeControlSize() ?: BeControlSizes.defaultSize
            )
        }
    }

    /**
     * Falls back from the settings size to the superclass size, then to the initial content's
     * preferred size.
     */
    override fun getSize(): Dimension {
        settings.size?.let { return it }
        super.getSize()?.let { return it }
        return popupContentProvider.initialContent.preferredSize
    }

    override fun canShow(): Boolean {
        if (isOriginalWithReflection) {
            return super.canShow()
        }
        return true
    }

    override fun getContent(): JComponent {
        if (isOriginalWithReflection) {
            return super.getContent()
        }
        return popupContentProvider.initialContent
    }

    /**
     * Routes the non-null override into the nullable implementation below.
     */
    override fun show(owner: Component) {
        show(owner as Component?)
    }

    internal fun show(owner: Component?) {
        val seed = 38451448187486L.toInt()
        // Listeners hear beforeShown before the model or lifetime exist.
        settings.popupListeners.forEach {
            it.beforeShown(LightweightWindowEvent(this))
        }

        // Nested in the eternal lifetime, so only an explicit terminate ends it.
        val popupLifetime = Lifetime.eternal.createNested().also { popupLifetimeDefinition = it }
        settings.owner = owner

        popupModel = settings.getBeModel(popupLifetime, this, popupContentProvider)
        content.putClientProperty(decodeString(1393988326, -1394000773, seed), true)
        // Captured once and used both for message pumping and for the removal callback.
        val currentModality = ModalityState.current()

        // Local sessions skip model publishing and removal tracking entirely.
        if (!settings.session.isLocal) {
            val session = settings.session
            val uiModel = BackendPopupModelHost.getInstance(session).uiModel
            // For focusable popups on a controller session, the owner window is stored under the
            // model. When the model's result becomes CLOSE, the window found via dataId or popupId
            // is disposed.
            if (settings.focusable && session.isController) {
                val window = ComponentUtil.getWindow(owner)
                val storage = ConverterStorage.getInstance(session)
                storage.storeComponent(
                    BackendPopupWindow(window),
                    popupModel!!,
                    popupLifetime
                )
                popupModel!!.result.advise(popupLifetime) {
                    if (it == DialogResult.CLOSE) {
                        getPopupWindow(popupModel!!.dataId.valueOrNull ?: popupId, session)?.dispose()
                    }
                }
            }
            Logger.getInstance(BackendBeAbstractPopup::class.java).trace(
                decodeString(1393988323, -1393986659, seed) + popupId +
                    decodeString(1393988322, 1394004512, seed) + session.clientId
            )
            PermittedModalityProtocolEntities.getInstance()
                .setModalityForPumping(popupLifetime, popupModel!!, currentModality)
            // Publishing the model in activePopups exposes it to the client; removing the entry
            // fires the callback below.
            uiModel.activePopups[popupId] = popupModel!!
            uiModel.activePopups.adviseRemoveItem(
                popupLifetime,
                popupId,
                currentModality
            ) {
                // The model is cleared before cancel, so cancel's CANCEL write is skipped; the
                // lifetime ends before the final runnable runs.
                val removalSeed = 121366312915015L.toInt()
                Logger.getInstance(BackendBeAbstractPopup::class.java).trace(
                    decodeString(872909000, 872936074, removalSeed) + popupId +
                        decodeString(872909001, -872926607, removalSeed) + session.clientId
                )
                this.setOk(settings.ok)
                this.popupModel = null
                BackendFeelLuckyUiHelper.getInstance(session)
                    .tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
                        Logger.getInstance(BackendBeAbstractPopup::class.java).trace(
                            decodeString(944498341, 944502126, 39809107394092L.toInt()) + session.clientId
                        )
                        popupLifetime.terminate()
                        this.cancel()
                        popupContentProvider.finalRunnable?.run()
                    }
            }
        }
        // beforeShow runs only on the controller session.
        if (settings.session.isController) {
            beforeShow()
        }
        if (isOriginalWithReflection) {
            reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
        }
        // loaded is fired before the first resize, which always sends the default size rather than
        // a measured one.
        popupModel!!.loaded.fire()
        popupModel!!.resize.fire(
            BeControlSizes.defaultSize
        )
        // Marking the content as showing and foster-parenting it to the owner lets Swing code
        // treat undisplayed content as displayed.
        UIUtil.markAsShowing(content, true)
        UIUtil.setFosterParent(content, owner)
        (SwingUtilities.getWindowAncestor(component) as? JWindow)?.rootPane
            ?.putClientProperty(decodeString(1393988333, 1393991021, seed), this)
        // Both flags are set last, after the model is built and announced.
        isShown = true
        isVisible = true
    }

    override fun cancel(e: InputEvent?) {
        // Records CANCEL only if a model exists, then tells the stacking dispatcher before the
        // superclass cancel.
        popupModel?.result?.set(DialogResult.CANCEL)
        ApplicationManager.getApplication()?.run {
            StackingPopupDispatcher.getInstance().onPopupHidden(this@BackendBeAbstractPopup)
        }
        super.cancel(e)
    }

    /**
     * Always pushes the default size to the model, never a computed one.
     */
    override fun pack(width: Boolean, height: Boolean) {
        if (isOriginalWithReflection) {
            super.pack(width, height)
        }
        popupModel?.resize?.fire(
            BeControlSizes.defaultSize
        )
    }

    override fun dispose() {
        if (isDisposed) return
        // CLOSE is written before cancel, so a CLOSE subscriber from show runs first; cancel then
        // writes CANCEL.
        popupModel?.result?.set(DialogResult.CLOSE)

        cancel(null)
        UIUtil.markAsShowing(content, false)
        isShown = false
        isVisible = false
        val session = settings.session
        // Removing the entry can fire the removal callback from show, which cancels again while
        // isDisposed is still false.
        if (session.isRemote) {
            if (!isDisposed)
                BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
        }
        popupLifetimeDefinition?.terminate()
        // Set only after teardown, so a second dispose returns at the guard.
        isDisposed = true
        super.dispose()
    }

    override fun isDisposed(): Boolean {
        if (isOriginalWithReflection) {
            return super.isDisposed()
        }
        return isDisposed
    }

    /**
     * Remote mode leaves placement to the client and returns the origin point.
     */
    override fun getBestPositionFor(dataContext: DataContext): Point {
        if (isOriginalWithReflection) {
            return super.getBestPositionFor(dataContext)
        }
        return Point()
    }

    /**
     * Remote mode never moves the popup on the server side.
     */
    override fun moveToFitScreen() {
        if (!isOriginalWithReflection) {
            return
        }
        super.moveToFitScreen()
    }

    override fun removeListener(listener: JBPopupListener) {
        super.removeListener(listener)
        settings.popupListeners.remove(listener)
    }

    override fun isFocused(): Boolean {
        if (isOriginalWithReflection) {
            return super.isFocused()
        }
        return false
    }

    /**
     * Width and height map directly onto a custom control size.
     */
    private fun Dimension.toBeControlSize(): BeControlSize {
        return BeControlSizeCustom(width, height)
    }

    public override fun isNativePopup(): Boolean {
        if (isOriginalWithReflection) {
            return super.isNativePopup()
        }
        return false
    }
}
