// Stand-in for the host platform's BaseListPopupStep: a list popup step over the given values; choosing ends it.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.PopupStep;

import java.util.ArrayList;
import java.util.List;

public class BaseListPopupStep<T> implements PopupStep<T> {
  private final String title;
  private final List<T> values;

  public BaseListPopupStep(String title, List<? extends T> values) {
    this.title = title;
    this.values = new ArrayList<>(values);
  }

  @Override public String getTitle() { return title; }

  public List<T> getValues() { return values; }

  @Override public PopupStep<?> onChosen(T selectedValue, boolean finalChoice) { return FINAL_CHOICE; }
}
