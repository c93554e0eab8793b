// Stand-in for the host platform's XValueModifier: sets a debugger value from an expression.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XExpression;

public abstract class XValueModifier {
  public abstract void setValue(XExpression expression, XModificationCallback callback);

  public void calculateInitialValueEditorText(XInitialValueCallback callback) { callback.setValue(null); }

  /** Told how the modification ended. */
  public interface XModificationCallback {
    void valueModified();

    void errorOccurred(String errorMessage);
  }

  /** Receives the text the value's editor starts with. */
  public interface XInitialValueCallback {
    void setValue(String initialValue);
  }
}
