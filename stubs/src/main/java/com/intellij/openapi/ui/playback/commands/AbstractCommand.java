// Stand-in for the host platform's AbstractCommand: one command of a performance script, with its text and line.
package com.intellij.openapi.ui.playback.commands;

import com.intellij.openapi.ui.playback.PlaybackContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

public abstract class AbstractCommand {
  public static final String CMD_PREFIX = "%";

  private final String myText;
  protected final int line;

  public AbstractCommand(@NotNull String text, int line) {
    myText = text;
    this.line = line;
  }

  /** [executeInAwt] is whether the command runs on the dispatch thread; the stand-in's commands choose themselves. */
  public AbstractCommand(@NotNull String text, int line, boolean executeInAwt) { this(text, line); }

  public String getText() { return myText; }

  public int getLine() { return line; }

  /** The command's text after [prefix], split at [delimiter]; empty when nothing follows the prefix. */
  protected java.util.List<String> extractCommandList(String prefix, String delimiter) {
    String rest = extractCommandArgument(prefix);
    return rest.isEmpty() ? java.util.List.of() : java.util.List.of(rest.split(java.util.regex.Pattern.quote(delimiter)));
  }

  /** The command's text after [prefix], without surrounding blanks. */
  protected String extractCommandArgument(String prefix) {
    return myText.startsWith(prefix) ? myText.substring(prefix.length()).trim() : myText.trim();
  }

  /** Runs the command; the promise settles when it is done. */
  public final @NotNull Promise<Object> execute(@NotNull PlaybackContext context) { return _execute(context); }

  protected abstract @NotNull Promise<Object> _execute(@NotNull PlaybackContext context);
}
