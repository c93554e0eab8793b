/*
 * Parser helper called from generated grammar code. It replaces the default edge binders of the
 * most recently completed marker with two token scans: the left scan moves the start past leading
 * whitespace, and the right scan keeps everything up to the last non-whitespace token.
 */
package com.jetbrains.cidr.meson.psi.util;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.meson.psi.MesonElementTypes;

import java.util.List;

public class MesonParserUtil extends GeneratedParserUtilBase {

  // Keeps surrounding whitespace out of the latest done marker, so that adjacent comments bind to it.
  public static boolean bindComments(PsiBuilder b, int l) {
    LighterASTNode latestDoneMarker = b.getLatestDoneMarker();
    if (latestDoneMarker instanceof PsiBuilder.Marker) {
      PsiBuilder.Marker marker = (PsiBuilder.Marker)latestDoneMarker;
      marker.setCustomEdgeTokenBinders(
        new WhitespacesAndCommentsBinder() {
          @Override
          public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
            // Example: tokens [whitespace, comment] give 1, so the node starts at the comment;
            // all-whitespace input gives size, which puts the edge after every token.
            for (int i = 0; i < tokens.size(); i++) {
              if (!MesonElementTypes.Companion.getWHITE_SPACES().contains(tokens.get(i))) {
                return i;
              }
            }
            return tokens.size();
          }
        },
        new WhitespacesAndCommentsBinder() {
          @Override
          public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
            // Example: tokens [comment, whitespace] give 1, so the trailing comment stays inside
            // the node; all-whitespace input gives 0.
            for (int i = tokens.size() - 1; i >= 0; i--) {
              if (!MesonElementTypes.Companion.getWHITE_SPACES().contains(tokens.get(i))) return i + 1;
            }
            return 0;
          }
        }
      );
    }
    // Returns true on every path, so a grammar rule never fails at this call.
    return true;
  }
}
