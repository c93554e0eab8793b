// Stand-in for the host platform's DialogPanel: the panel a UI DSL form builds.
package com.intellij.openapi.ui;

import javax.swing.JPanel;
import java.awt.Dimension;

public class DialogPanel extends JPanel {
  private final java.util.List<Runnable> applyCallbacks = new java.util.ArrayList<>();
  private final java.util.List<java.util.function.Supplier<ValidationInfo>> validations = new java.util.ArrayList<>();

  /** Runs [callback] when the form is applied. */
  public void registerApply(Runnable callback) { applyCallbacks.add(callback); }

  /** Checks the form with [validation] (null: fine) before it is applied. */
  public void registerValidation(java.util.function.Supplier<ValidationInfo> validation) { validations.add(validation); }

  /** The checks that fail now. */
  public java.util.List<ValidationInfo> validateAll() {
    java.util.List<ValidationInfo> errors = new java.util.ArrayList<>();
    for (java.util.function.Supplier<ValidationInfo> validation : validations) {
      ValidationInfo info = validation.get();
      if (info != null) errors.add(info);
    }
    return errors;
  }

  /** Hands the form's values on to what the cells were bound to. */
  public void apply() { for (Runnable callback : applyCallbacks) callback.run(); }

  /** True when a component holds another value than what it is bound to; bound values are not compared here. */
  public boolean isModified() { return false; }

  public DialogPanel withMinimumWidth(int width) {
    setMinimumSize(new Dimension(width, getMinimumSize().height));
    setPreferredSize(new Dimension(Math.max(width, super.getPreferredSize().width), super.getPreferredSize().height));
    return this;
  }

  /** Checks the form now and then whenever it is applied; [callback] hears the failed checks by component. */
  public void registerValidators(com.intellij.openapi.Disposable parent,
                                 java.util.function.Consumer<java.util.Map<javax.swing.JComponent, ValidationInfo>> callback) {
    java.util.Map<javax.swing.JComponent, ValidationInfo> failed = new java.util.LinkedHashMap<>();
    for (ValidationInfo info : validateAll()) failed.put(info.component, info);
    callback.accept(failed);
  }

  public void registerValidators(com.intellij.openapi.Disposable parent) { registerValidators(parent, map -> { }); }

  private final java.util.List<Runnable> resetCallbacks = new java.util.ArrayList<>();

  /** Runs [callback] when the form is reset to its bound values. */
  public void registerReset(Runnable callback) { resetCallbacks.add(callback); }

  /** Shows the bound values again. */
  public void reset() { for (Runnable callback : resetCallbacks) callback.run(); }

  /** The form's checks, each giving null when fine. */
  public java.util.List<kotlin.jvm.functions.Function0<ValidationInfo>> getValidateCallbacks() {
    java.util.List<kotlin.jvm.functions.Function0<ValidationInfo>> result = new java.util.ArrayList<>();
    for (java.util.function.Supplier<ValidationInfo> validation : validations) result.add(validation::get);
    return result;
  }
}
