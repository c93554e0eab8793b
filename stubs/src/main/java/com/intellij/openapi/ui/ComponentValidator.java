// Stand-in for the host platform's ComponentValidator: runs its validator on each edit of a text component and
// shows the message as the component's tool tip, until its parent is disposed.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import java.util.function.Supplier;

public class ComponentValidator {
  private Supplier<? extends ValidationInfo> validator;
  private JComponent component;
  private ValidationInfo validationInfo;
  private volatile boolean disposed;

  public ComponentValidator(Disposable parentDisposable) { Disposer.register(parentDisposable, () -> disposed = true); }

  public ComponentValidator withValidator(Supplier<? extends ValidationInfo> validator) {
    this.validator = validator;
    return this;
  }

  public ComponentValidator andRegisterOnDocumentListener(JTextComponent textComponent) {
    textComponent.getDocument().addDocumentListener(new DocumentListener() {
      @Override public void insertUpdate(DocumentEvent e) { revalidate(); }

      @Override public void removeUpdate(DocumentEvent e) { revalidate(); }

      @Override public void changedUpdate(DocumentEvent e) { revalidate(); }
    });
    return this;
  }

  public ComponentValidator installOn(JComponent component) {
    this.component = component;
    return this;
  }

  public void revalidate() {
    if (disposed || validator == null) return;
    validationInfo = validator.get();
    if (component != null) component.setToolTipText(validationInfo == null ? null : validationInfo.message);
  }

  public ValidationInfo getValidationInfo() { return validationInfo; }
}
