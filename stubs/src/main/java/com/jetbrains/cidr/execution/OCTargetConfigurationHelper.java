// Stand-in for the C/C++ engine's OCTargetConfigurationHelper: finds a file's entry point. The stand-in's C/C++ files
// are their tokens, so the entry point is a function named main defined at file scope: the name, its parenthesized
// parameters and a braced body, outside any braces.
package com.jetbrains.cidr.execution;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

public final class OCTargetConfigurationHelper {
  private OCTargetConfigurationHelper() { }

  public static boolean hasEntryPoint(PsiFile file) { return file != null && findEntryPoint(file) != null; }

  /** True for the name of the file's entry point. */
  public static boolean isEntryPoint(PsiElement element) {
    PsiElement[] entryPoint = element == null ? null : findEntryPoint(element.getContainingFile());
    return entryPoint != null && entryPoint[0] == element;
  }

  /** True for an element within the braces of the file's entry point. */
  public static boolean isInEntryPointBody(PsiElement element) {
    PsiElement[] entryPoint = element == null || element instanceof PsiFile ? null : findEntryPoint(element.getContainingFile());
    if (entryPoint == null) return false;
    TextRange body = new TextRange(entryPoint[1].getTextRange().getStartOffset(), entryPoint[2].getTextRange().getEndOffset());
    return body.contains(element.getTextRange());
  }

  /** The name, opening brace and closing brace of [file]'s main function; null when it has none. */
  private static PsiElement[] findEntryPoint(PsiFile file) {
    if (file == null) return null;
    List<PsiElement> tokens = new ArrayList<>();
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) tokens.add(child);
    }
    int depth = 0;
    for (int i = 0; i < tokens.size(); i++) {
      String text = tokens.get(i).getText();
      if (text.equals("{")) depth++;
      else if (text.equals("}")) depth--;
      else if (depth == 0 && text.equals("main") && i + 1 < tokens.size() && tokens.get(i + 1).getText().equals("(")) {
        int close = matching(tokens, i + 1, "(", ")");
        if (close < 0 || close + 1 >= tokens.size() || !tokens.get(close + 1).getText().equals("{")) continue;
        int end = matching(tokens, close + 1, "{", "}");
        if (end >= 0) return new PsiElement[]{tokens.get(i), tokens.get(close + 1), tokens.get(end)};
      }
    }
    return null;
  }

  private static int matching(List<PsiElement> tokens, int open, String openText, String closeText) {
    int depth = 0;
    for (int i = open; i < tokens.size(); i++) {
      String text = tokens.get(i).getText();
      if (text.equals(openText)) depth++;
      else if (text.equals(closeText) && --depth == 0) return i;
    }
    return -1;
  }
}
