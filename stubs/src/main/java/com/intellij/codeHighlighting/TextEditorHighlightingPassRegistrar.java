// Stand-in for the host platform's TextEditorHighlightingPassRegistrar: gives each registered highlighting pass an id.
package com.intellij.codeHighlighting;

import java.util.ArrayList;
import java.util.List;

public class TextEditorHighlightingPassRegistrar {
  private final List<Object> myFactories = new ArrayList<>();

  /** Registers [factory] and returns its pass id; the order constraints are not kept by the stand-in. */
  public synchronized int registerTextEditorHighlightingPass(Object factory, int[] runAfterCompletionOf, int[] runAfterStartingOf,
                                                             boolean runIntentionsPassAfter, int forcedPassId) {
    myFactories.add(factory);
    return forcedPassId > 0 ? forcedPassId : 1000 + myFactories.size();
  }

  public synchronized List<Object> getFactories() { return new ArrayList<>(myFactories); }
}
