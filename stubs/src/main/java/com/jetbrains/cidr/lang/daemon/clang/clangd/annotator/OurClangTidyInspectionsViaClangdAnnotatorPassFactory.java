// Stand-in for the C/C++ engine's pass factory that shows clang-tidy results from clangd; it registers itself to run
// after the reparsing pass.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator;

import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;

public class OurClangTidyInspectionsViaClangdAnnotatorPassFactory {
  private final int myPassId;

  public OurClangTidyInspectionsViaClangdAnnotatorPassFactory(TextEditorHighlightingPassRegistrar registrar, int reparsingPassId) {
    myPassId = registrar.registerTextEditorHighlightingPass(this, new int[]{reparsingPassId}, null, false, -1);
  }

  public int getPassId() { return myPassId; }
}
