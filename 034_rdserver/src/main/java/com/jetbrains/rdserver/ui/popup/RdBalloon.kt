/*
 * Implements the platform Balloon for a client session by publishing a BeBalloon model into the
 * session's popup model map instead of opening a Swing window. show converts the content component
 * into a model, derives a position context from the tracker, subscribes to close signals, then
 * stores the model under a per-instance id and requests layout. Closing always goes through
 * hideAndDispose, whether it comes from hide or dispose, from the model's hideWithResult signal,
 * or from removal of this balloon's id from the map. A nested lifetime owns all these
 * subscriptions, and once it is terminated the balloon counts as disposed and later close calls
 * return early.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {

  /**
   * Map shared by every balloon of the session; each instance owns exactly one key,
   * balloonRdMapId.
   */
  private val beBalloons: IMutableViewableMap<Int, BeBalloon> = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Nested in the popup host's lifetime, so ending the host also ends this balloon's
   * subscriptions; terminating it is also what marks the balloon as closed.
   */
  private val lifetimeDefinition: LifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime

  /**
   * Drawn from a counter shared by all instances, so the first balloon gets 1 and no two balloons
   * share a key.
   */
  private val balloonRdMapId = idCounter.incrementAndGet()

  /**
   * Null until show builds the model, so revalidate does nothing on a balloon that was never
   * shown.
   */
  private var balloonBeModel: BeBalloon? = null

  /**
   * Set semantics drop duplicate listeners, and copy-on-write iteration tolerates listeners being
   * added while events are fired.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()
  private var myOnClickListener: ActionListener? = null
  private var showingContainer: ShowingContainer? = null

  /**
   * True from a successful show until hideAndDispose; it makes a second show a no-op.
   */
  private var isShown = false

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    show(PositionTracker.Static(target), preferredPosition)
  }

  override fun show(layeredPane: JLayeredPane?) {
    // Anchors at the pane's top-left corner; a null pane throws at the non-null assertion.
    show(RelativePoint(layeredPane!!, Point(0, 0)), Balloon.Position.above)
  }

  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    // Centre point: a 200x100 component gives (100, 50).
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    logger.trace("")
    // Fake and notification balloons are skipped before listeners fire or isShown is set, so
    // nothing is published for them.
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace("")
      return
    }
    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace("")
      return
    }
    if (isShown) {
      logger.trace("")
      return
    }
    val comp = tracker?.component

    // A null tracker or component passes this check; only a component that exists but is invisible
    // aborts.
    if (comp != null && !comp.isVisible) {
      logger.trace("")
      return
    }
    fireBeforeShown()
    isShown = true

    val project = tracker?.component?.let { getProject(DataManager.getInstance().getDataContext(it)) }

    // Registers the content as showing; hideAndDispose removes it again.
    showingContainer = ShowingContainer.getInstance(project).also {
      it?.add(settings.content)
    }

    // Converted with this balloon's lifetime, so the content model's bindings end when the balloon
    // closes.
    val beBalloon = BeBalloon(BeBehaviorControl(settings.content.toBeModel(
      TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime
    )), settings.toBeModel())

    enrichContext(beBalloon, tracker, preferredPosition)

    balloonBeModel = beBalloon

    // The client closes the balloon through this signal, passing the OK flag on to listeners.
    beBalloon.hideWithResult.advise(lifetime) { hideResult ->
      logger.takeIf { it.isTraceEnabled }?.trace("" + hideResult)
      hideAndDispose(hideResult)
    }

    // Sees every key in the map but reacts only to removal of its own key; by the time
    // hideAndDispose removes the key itself, this subscription has ended with the lifetime.
    beBalloons.adviseAddRemove(lifetime) { addRemove, id, _ ->
      logger.takeIf { it.isTraceEnabled }?.trace("" + addRemove + "" + id)
      if (id == balloonRdMapId && addRemove == AddRemove.Remove) {
        logger.takeIf { it.isTraceEnabled }?.trace("" + id)
        hideAndDispose(false)
      } else {
        logger.trace("")
      }
    }

    logger.takeIf { it.isTraceEnabled }?.trace("" + balloonRdMapId + "")
    // Published only after both subscriptions exist, so an immediate close from the client is not
    // missed.
    beBalloons[balloonRdMapId] = beBalloon
    beBalloon.updateLayout.fire(Unit)

    balloonListener.balloonShown(this)
  }

  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    // With no tracker, or when it yields no location, the balloon gets no position context.
    val rp = tracker?.recalculateLocation(this) ?: return

    val bePosition = BeUtil.toBePosition(preferredPosition)

    // A static tracker has no component of its own, so the component under the point is used.
    val comp = if (tracker is PositionTracker.Static) rp.originalComponent else tracker.component

    when (comp) {
      is EditorComponentImpl -> {
        // The generic provider is tried first, and its result is used only if it is already an
        // editor context.
        val ctx = BeBackendContextProvider.getPointContext(session, rp, null)
        if (ctx is BePopupPositionEditorContext) {
          beBalloon.context.set(ctx)
        }
        else {
          val editor = comp.editor
          val textControlId = editor.getTextControlId()
          // An editor without a text control id cannot be addressed by the client, so no context
          // is set.
          if (textControlId == null) return

          // anchor the balloon to the editor position stored by the popup factory, if any
          val anchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
          if (anchor == null) {
            val beEditorContext = BePopupPositionEditorContext(textControlId, bePosition)
            beBalloon.context.set(beEditorContext)
          }
          else {
            // The stored visual position becomes a logical line and column, keeping the
            // leansForward flag.
            val pos = editor.visualToLogicalPosition(anchor)
            val beEditorAnchor = BeEditorAnchor(pos.line, pos.column, pos.leansForward)
            val beEditorAnchorContext = BePopupPositionEditorAnchorContext(beEditorAnchor, textControlId, bePosition)
            beBalloon.context.set(beEditorAnchorContext)
          }
        }
      }
      is EditorGutterComponentEx -> {
        val editorEx = comp.editor
        val editor = editorEx as? EditorImpl ?: return
        val des = BackendEditorHost.getSynchronizer(editor) ?: return
        val textControlId = des.textControlId ?: return
        // The value stored is the logical line under the point, not a character offset.
        val offset = editor.xyToLogicalPosition(rp.originalPoint).line
        beBalloon.context.set(BePopupPositionEditorGutterContext(offset, textControlId = textControlId, position = bePosition))
      }
      else -> {
        val ctx = BeBackendContextProvider.getPointContext(session, rp,
                                                           position = bePosition
        )
        // A null context leaves the balloon without a position context.
        ctx?.let {
          beBalloon.context.set(it)
        }
      }
    }
  }

  /**
   * The client does the layout, so no real size is known here.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(0, 0)
  }

  override fun setBounds(bounds: Rectangle?) {
    // not supported
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  override fun hide() {
    logger.trace("")
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    logger.trace("" + ok + "")
    hideAndDispose(ok)
  }

  private fun hideAndDispose(isOk: Boolean) {
    logger.trace("" + isOk + "")
    // Makes closing run only once, since dispose, hide and both subscriptions can all call here.
    if (lifetimeDefinition.isNotAlive) {
      logger.trace("")
      return
    }
    logger.trace("")
    isShown = false
    showingContainer?.let {
      it.remove(settings.content)
    }

    logger.trace("")
    // Terminated before listeners and map removal run, so any re-entrant close hits the guard
    // above.
    lifetimeDefinition.terminate()

    fireOnClosed(isOk)

    logger.trace("" + balloonRdMapId + "")
    // Removing the key tells the client to close its view of the balloon.
    beBalloons.remove(balloonRdMapId)

    // Disposer calls dispose, which comes back here and stops at the lifetime guard.
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {
    // not supported
  }

  override fun wasFadedIn(): Boolean {
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    return lifetime.isAlive
  }

  /**
   * True once the lifetime is terminated, whether by closing or by the popup host ending.
   */
  override fun isDisposed(): Boolean {
    return lifetime.isNotAlive
  }

  override fun setTitle(title: String?) {
    // Only changes the settings; the model copied them when show ran.
    settings.title = title
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  override fun revalidate() {
    // Both overloads only ask the client to lay out again; any tracker passed in is ignored.
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

  companion object {
    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * Static, so ids stay unique across all sessions in the process.
     */
    private val idCounter = AtomicInteger()
  }
}
