// Stand-in for the host platform's EditorMacro: a macro whose value comes from the current editor.
package com.intellij.ide.macro;

public abstract class EditorMacro extends Macro {
}
