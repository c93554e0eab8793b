// Stand-in for the host platform's cache of the presentations of actions shown in one place.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PresentationFactory {
  private final Map<AnAction, Presentation> presentations = new ConcurrentHashMap<>();

  public Presentation getPresentation(AnAction action) {
    return presentations.computeIfAbsent(action, a -> a.getTemplatePresentation().clone());
  }

  public void reset() { presentations.clear(); }
}
