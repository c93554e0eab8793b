// Stand-in for the host platform's ExtendableTextField: a plain text field.
package com.intellij.ui.components.fields;

public class ExtendableTextField extends com.intellij.ui.components.JBTextField {
  public ExtendableTextField() { }

  public ExtendableTextField(String text) { super(text); }

  /** A browse extension: [action] runs on Shift+Enter in the field while [parentDisposable] lives. */
  public ExtendableTextField addBrowseExtension(Runnable action, com.intellij.openapi.Disposable parentDisposable) {
    java.awt.event.KeyAdapter listener = new java.awt.event.KeyAdapter() {
      @Override public void keyPressed(java.awt.event.KeyEvent e) {
        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && e.isShiftDown()) action.run();
      }
    };
    addKeyListener(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> removeKeyListener(listener));
    return this;
  }
}
