// Stand-in for the host platform's ExternalFormatProcessor: a formatter outside the IDE that formats a file's range.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

public interface ExternalFormatProcessor {
  boolean activeForFile(PsiFile file);

  TextRange format(PsiFile source, TextRange range, boolean canChangeWhiteSpacesOnly, boolean keepLineBreaks,
                   boolean enableBulkUpdate, int cursorOffset);

  String indent(PsiFile source, int lineStartOffset);

  String getId();
}
