// Stand-in for the host platform's ExternalFormatProcessor: a formatter outside the IDE that formats a file's range.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

public interface ExternalFormatProcessor {
  com.intellij.openapi.extensions.ExtensionPointName<ExternalFormatProcessor> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.externalFormatProcessor");

  /** The registered external formatter that is active for [file], if any. */
  static ExternalFormatProcessor activeExternalFormatProcessor(PsiFile file) {
    for (ExternalFormatProcessor p : EP_NAME.getExtensionList()) if (p.activeForFile(file)) return p;
    return null;
  }

  /** The registered external formatter with the id [id]. */
  static java.util.Optional<ExternalFormatProcessor> findExternalFormatter(String id) {
    return EP_NAME.getExtensionList().stream().filter(p -> id.equals(p.getId())).findFirst();
  }

  /** Writes this formatter's configuration file into [project]; nothing by default. */
  default void createConfiguration(com.intellij.openapi.project.Project project) { }

  static boolean useExternalFormatter(PsiFile file) { return activeExternalFormatProcessor(file) != null; }

  /** Formats [range] of [source] with the active external formatter; null when none is active or it gives no range. */
  static TextRange formatRangeInFile(PsiFile source, TextRange range, boolean canChangeWhiteSpacesOnly, boolean keepLineBreaks) {
    ExternalFormatProcessor p = activeExternalFormatProcessor(source);
    return p == null ? null : p.format(source, range, canChangeWhiteSpacesOnly, keepLineBreaks, false, -1);
  }

  boolean activeForFile(PsiFile file);

  TextRange format(PsiFile source, TextRange range, boolean canChangeWhiteSpacesOnly, boolean keepLineBreaks,
                   boolean enableBulkUpdate, int cursorOffset);

  String indent(PsiFile source, int lineStartOffset);

  String getId();
}
