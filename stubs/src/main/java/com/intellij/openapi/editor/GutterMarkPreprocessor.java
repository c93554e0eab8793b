// Stand-in for the host platform's GutterMarkPreprocessor: rearranges the gutter marks of a line before they show.
package com.intellij.openapi.editor;

import com.intellij.codeInsight.daemon.GutterMark;
import java.util.List;

public interface GutterMarkPreprocessor {
  List<GutterMark> processMarkers(List<GutterMark> marks);
}
