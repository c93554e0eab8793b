// Stand-in for the host platform's ActionCommand: the script command "%action <id>", which performs the action
// registered under that id.
package com.intellij.openapi.ui.playback.commands;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.playback.PlaybackContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class ActionCommand extends AbstractCommand {
  public static final String PREFIX = CMD_PREFIX + "action";

  public ActionCommand(@NotNull String text, int line) { super(text, line); }

  /** The input event an action performed by a script is given: a key press with no key. */
  public static InputEvent getInputEvent(String actionName) {
    return new KeyEvent(new javax.swing.JLabel(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED,
                        KeyEvent.CHAR_UNDEFINED);
  }

  @Override
  protected @NotNull Promise<Object> _execute(@NotNull PlaybackContext context) {
    AsyncPromise<Object> result = new AsyncPromise<>();
    String actionId = getText().substring(PREFIX.length()).trim();
    AnAction action = ActionManager.getInstance().getAction(actionId);
    if (action == null) {
      result.setError(new IllegalStateException("Unknown action: " + actionId));
      return result;
    }
    ApplicationManager.getApplication().invokeLater(() -> {
      try {
        stubs.host.Host.perform(action, context.getProject());
        result.setResult(null);
      }
      catch (Throwable t) {
        result.setError(t);
      }
    });
    return result;
  }
}
