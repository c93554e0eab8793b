/*
 * Overlays a state pane on the layered pane of the given component's root pane, and for full sync
 * or following also frames the component with four lines in the lead's color. start picks one of
 * the prebuilt panes for each state value and adds it at a numbered layer. It keeps the pane's
 * user data and position updated from the user manager or the resume user, and removes everything
 * when that state ends. The bounds helpers pull the right and bottom edges in by the border
 * thickness, so the lines sit inside the component and the pane sits in its bottom-right corner.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.toolbar.startFullSync
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.ui.awt.RelativeRectangle
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * The rectangle used for lines and pane is read from the component passed to start; userForResume
 * feeds the user shown by both stopped panes.
 */
class StatePaneController(
  val userManager: UserManager,
  val state: IProperty<State>,
  val getTabThickness: () -> Int,
  private val userForResume: IProperty<RdUserModel?>
) {
  private val statePane = Property<StatePane?>(null)
  private val layeredPane = Property<JLayeredPane?>(null)

  /**
   * The resume click acts only if that user is still in userManager.users; otherwise it does
   * nothing.
   */
  private val followingStoppedPane = FollowingStoppedPane { resumeUser ->
    if (resumeUser in userManager.users) {
      userManager.startFollowing(resumeUser)
    }
  }

  private val fullSyncStoppedPane = FullSyncStoppedPane { resumeUser ->
    if (resumeUser in userManager.users) {
      startFullSync(userManager, resumeUser)
    }
  }

  /**
   * Both the following and full sync panes end the session through the same stopFollowingOrSync
   * call.
   */
  private val followingPane = FollowingPane({ userManager.stopFollowingOrSync() })

  private val top = createBorderLine()
  private val bottom = createBorderLine()
  private val left = createBorderLine()
  private val right = createBorderLine()

  private val fullSyncPane = FullSyncPane { userManager.stopFollowingOrSync() }
  private val followedByPane = FollowedByPane()

  /**
   * Scaled for the screen, so both the line width and the inset used in getBounds grow on HiDPI
   * displays.
   */
  private val borderThickness = JBUI.scale(3)

  private fun createBorderLine(): JComponent = StatePaneControllerCreateBorderLineClosure()

  fun start(component: JComponent, lifetime: Lifetime) {
    // With no root pane this stores null, and the layeredPane view below then shows nothing.
    if (layeredPane.value != UIUtil.getRootPane(component)?.layeredPane) {
      layeredPane.set(UIUtil.getRootPane(component)?.layeredPane)
    }

    state.view(lifetime) { _, state ->
      val pane = when (state) {
        State.FULL_SYNC -> fullSyncPane
        State.FOLLOWING -> followingPane
        State.FOLLOWED_BY -> followedByPane
        State.FOLLOWING_STOPPED -> followingStoppedPane
        State.FULL_SYNC_STOPPED -> fullSyncStoppedPane
        else -> null
      }

      statePane.set(pane)
    }

    layeredPane.view(lifetime) { _, layerToAddConstrainer ->
      if (layerToAddConstrainer == null) return@view

      // Returning from the view for an unlisted state means no pane, lines or listener are set up
      // for it.
      state.view(lifetime) { stateLifetime, state ->
        val pane = when (state) {
          State.FULL_SYNC -> fullSyncPane
          State.FOLLOWING -> followingPane
          State.FOLLOWED_BY -> followedByPane
          State.FOLLOWING_STOPPED -> followingStoppedPane
          State.FULL_SYNC_STOPPED -> fullSyncStoppedPane
          else -> return@view
        }

        val stateToDisplay = pane.view

        val listener = StatePaneControllerStartListenerClosure2x1x1x1x1(this@StatePaneController, component,
                                                                         layerToAddConstrainer, stateToDisplay)

        // The first block runs now; the second runs when stateLifetime ends, which happens when
        // the state changes.
        stateLifetime.bracket({
          // layer numbers passed as constraints to the layered pane
          var index = 12

          // The Integer constraint is the layer, and higher layers paint on top. With a lead
          // present: top 12, bottom 12, left 13, right 14, and the pane 15. With no lead yet, the
          // pane gets 12.
          when (state) {
            State.FULL_SYNC, State.FOLLOWING -> {
              // Each non-null lead recolors and re-adds the lines. leadLifetime ends when the lead
              // changes or the state ends, and the lines are then removed.
              userManager.lead.view(stateLifetime) { leadLifetime, lead ->
                lead ?: return@view

                top.background = getBackgroundColor(lead)
                bottom.background = getBackgroundColor(lead)
                left.background = getBackgroundColor(lead)
                right.background = getBackgroundColor(lead)

                layerToAddConstrainer.add(top, index as Any)
                layerToAddConstrainer.add(bottom, (index++) as Any)
                layerToAddConstrainer.add(left, (index++) as Any)
                layerToAddConstrainer.add(right, (index++) as Any)

                updateBorderBounds(component, layerToAddConstrainer)

                leadLifetime.onTermination {
                  layerToAddConstrainer.remove(top)
                  layerToAddConstrainer.remove(bottom)
                  layerToAddConstrainer.remove(left)
                  layerToAddConstrainer.remove(right)
                }
              }
            }
            else -> Unit
          }

          layerToAddConstrainer.add(stateToDisplay, (index++) as Any)

          // Each branch copies fresh data into the pane and then repositions it, because its
          // preferred size may change with the content.
          when (pane) {
            is FollowingPane -> {
              userManager.lead.advise(stateLifetime) {
                pane.user = userManager.lead.value

                updatePaneBounds(component, layerToAddConstrainer, stateToDisplay)
              }
            }
            is FollowedByPane -> {
              userManager.followers.advise(stateLifetime) {
                pane.followers = userManager.followers

                updatePaneBounds(component, layerToAddConstrainer, stateToDisplay)
              }
            }
            is FollowingStoppedPane -> {
              userForResume.advise(stateLifetime) { resumeUser ->
                pane.user = resumeUser

                updatePaneBounds(component, layerToAddConstrainer, stateToDisplay)
              }
            }
            is FullSyncStoppedPane -> {
              userForResume.advise(stateLifetime) { resumeUser ->
                pane.user = resumeUser

                updatePaneBounds(component, layerToAddConstrainer, stateToDisplay)
              }
            }
          }

          component.addComponentListener(listener)
        }, {
          component.removeComponentListener(listener)
          layerToAddConstrainer.remove(stateToDisplay)
          layerToAddConstrainer.repaint()
        })
      }
    }
  }

  /**
   * Example: a component covering 0,0 to 100x50 on the layer gives 0,0 97x47.
   */
  private fun getBounds(focusedWindowComponent: JComponent, layerToAddConstrainer: JLayeredPane): Rectangle {
    val bounds = RelativeRectangle(focusedWindowComponent).getRectangleOn(layerToAddConstrainer)
    bounds.width -= borderThickness
    bounds.height -= borderThickness
    return bounds
  }

  /**
   * The pane is placed so its bottom-right corner is bounds.max plus the thickness, which is the
   * component's own corner. Example: maxX 97 and width 40 give x 60, so the pane ends at 100.
   */
  internal fun updatePaneBounds(component: JComponent, layer: JLayeredPane, view: JComponent) {
    val bounds = getBounds(component, layer)
    val statePanePreferredSize = view.preferredSize
    val correction = borderThickness
    view.bounds = Rectangle((bounds.maxX - statePanePreferredSize.width + correction).toInt(),
                            (bounds.maxY - statePanePreferredSize.height + correction).toInt(),
                            statePanePreferredSize.width,
                            statePanePreferredSize.height)
  }

  /**
   * The bottom and right lines start at the shrunk height and width. With 97x47 and a thickness of
   * 3, they cover y 47..50 and x 97..100, inside the component's edges.
   */
  internal fun updateBorderBounds(component: JComponent, layer: JLayeredPane) {
    val bounds = getBounds(component, layer)
    top.setBounds(bounds.x, bounds.y, bounds.width, borderThickness)
    bottom.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, borderThickness)
    left.setBounds(bounds.x, bounds.y, borderThickness, bounds.height)
    right.setBounds(bounds.x + bounds.width, bounds.y, borderThickness, bounds.height)
  }
}
