// Stand-in for the host platform's PopupStep: one step of a list popup; a chosen value may lead to a next step.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;

  String getTitle();

  PopupStep<?> onChosen(T selectedValue, boolean finalChoice);
}
