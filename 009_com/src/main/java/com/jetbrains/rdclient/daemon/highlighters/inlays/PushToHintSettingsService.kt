/*
 * Project service that tracks push-to-hint mode for each editor. watchMode installs a key
 * dispatcher and debounces its activation. It combines the shortcut state with a pinned permanent
 * state kept in editor user data and passes every change of the combined value to the watcher on
 * the EDT. setModeFromWidget and isEnabled only read these user-data properties, so they take
 * effect only after watchMode has run for that editor.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.adviseSuspend
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.getOrCreateUserDataUnsafe
import com.intellij.util.Alarm
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.or

import kotlinx.coroutines.Dispatchers

@Service(Service.Level.PROJECT)
class PushToHintSettingsService {
  companion object {
    fun getInstance(project: Project): PushToHintSettingsService = project.service()

    val PUSH_TO_HINT_PERMANENT_MODE_PROPERTY_KEY: Key<Property<Boolean>> = Key("PUSH_TO_HINT_PERMANENT_MODE_PROPERTY_KEY")
    val PUSH_TO_HINT_ACTIVATED_PROPERTY_KEY: Key<IPropertyView<Boolean>> = Key("PUSH_TO_HINT_ACTIVATED_PROPERTY_KEY")
  }

  /**
   * Combines ctrl-based activation and permanent mode to proceed with processing.
   */
  fun watchMode(editor: EditorImpl, lifetime: Lifetime, watcher: suspend (Boolean) -> Unit) {
    ThreadingAssertions.assertEventDispatchThread()

    // Editors without a project get nothing wired, so the later user-data lookups find nothing.
    val project = editor.project ?: return
    @Suppress("UnstableApiUsage") val settings = project.getService(PushToHintSettingsHost::class.java)!!

    val logger = Logger.getInstance(PushToHintSettingsService::class.java)

    val dispatcher = PushToHintShortcutDispatcher(editor, logger, settings)
    // The nested disposable removes the postprocessor when the lifetime ends.
    IdeEventQueue.getInstance().addPostprocessor(dispatcher, lifetime.createNestedDisposable())
    logger.trace("Push-To-Hint key dispatcher added to $editor")

    // The 200 ms merge delay, restarted on each add, means activation fires only after 200 ms with
    // no further queuing.
    val activationDebounceQueue = MergingUpdateQueue(
      "ActivationDebounceQueue",
      200,
      true,
      MergingUpdateQueue.ANY_COMPONENT,
      lifetime.createNestedDisposable(),
      null,
      Alarm.ThreadToUse.SWING_THREAD
    ).apply {
      setRestartTimerOnAdd(true)
    }

    val activatedByShortcutProp = Property(false)
    // Each true value opens a nested lifetime that lasts until the dispatcher value changes or the
    // outer lifetime ends.
    dispatcher.activated.view(lifetime) { lt, value ->
      if (value) {
        activationDebounceQueue.queue(PushToHintSettingsServiceWatchModeClosure1x1(logger, editor, activatedByShortcutProp, lt))
        // Ending that nested lifetime resets the shortcut state, whether or not the debounced
        // activation already ran.
        lt.onTermination {
          logger.trace("Push-To-Hint deactivated by releasing Ctrl in $editor")
          activatedByShortcutProp.set(false)
        }
      }
    }

    // Wheel font resizing is turned off while the shortcut holds the mode, then restored to the
    // default setting.
    activatedByShortcutProp.advise(lifetime) {
      if (it) {
        editor.settings.isWheelFontChangeEnabled = false
      }
      else {
        editor.settings.resetWheelFontChangeEnabled()
      }
    }

    // The property is created once per editor and reused by later calls, so the widget and
    // isEnabled reach the same instance.
    val permanentModeProp = editor.getOrCreateUserDataUnsafe(PUSH_TO_HINT_PERMANENT_MODE_PROPERTY_KEY) { Property(false) }
    permanentModeProp.advise(lifetime) {
      logger.trace("Push-To-Hint mode was ${if (it) "pinned" else "unpinned"} in $editor")
    }

    // True when either source is true; for example, shortcut false and pinned true gives true.
    val activatedProp = activatedByShortcutProp.or(permanentModeProp)
    // If a combined view is already stored, it is kept and this one is not saved.
    editor.getOrCreateUserDataUnsafe(PUSH_TO_HINT_ACTIVATED_PROPERTY_KEY) { activatedProp }

    activatedProp.adviseSuspend(lifetime, Dispatchers.EDT, watcher = watcher)
  }

  fun setModeFromWidget(editor: Editor, permanent: Boolean) {
    ThreadingAssertions.assertEventDispatchThread()
    // Does nothing if watchMode never stored the property for this editor.
    editor.getUserData(PUSH_TO_HINT_PERMANENT_MODE_PROPERTY_KEY)?.set(permanent)
  }

  /**
   * True if the mode is enabled in the current state.
   */
  fun isEnabled(editor: Editor) = editor.getUserData(PUSH_TO_HINT_ACTIVATED_PROPERTY_KEY)?.value == true
}
