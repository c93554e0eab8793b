// Stand-in for the host platform's GeneratedParserUtilBase: the helpers that generated recursive-descent parsers
// call: token tests, sections with pins, collapsing and recovery, and error reports naming the expected tokens.
package com.intellij.lang.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import stubs.host.psi.PsiBuilderImpl;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

public class GeneratedParserUtilBase {
  public static final int _NONE_ = 0;
  public static final int _COLLAPSE_ = 1;
  public static final int _LEFT_ = 2;
  public static final int _LEFT_INNER_ = 4;
  public static final int _AND_ = 8;
  public static final int _NOT_ = 16;
  public static final int _UPPER_ = 32;
  public static final int MAX_RECURSION_LEVEL = 1000;

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  private static final Key<ErrorState> STATE = Key.create("GeneratedParserUtilBase.ErrorState");

  public static class ErrorState {
    TokenSet[] extendsSets = new TokenSet[0];
    final Deque<Frame> frames = new ArrayDeque<>();
    int predicateCount;
    int variantsOffset = -1;
    final Set<String> expected = new LinkedHashSet<>();
    int errorReportedAt = -1;
    PsiBuilder.Marker lastError;

    public static ErrorState get(PsiBuilder builder) {
      ErrorState state = builder.getUserData(STATE);
      if (state == null) {
        state = new ErrorState();
        builder.putUserData(STATE, state);
      }
      return state;
    }

    boolean typeExtends(IElementType child, IElementType parent) {
      if (child == parent) return true;
      for (TokenSet set : extendsSets) if (set.contains(child) && set.contains(parent)) return true;
      return false;
    }
  }

  static final class Frame {
    final int modifiers;
    final IElementType elementType;
    final String name;
    final int offset;
    final int level;
    /** For a _LEFT_ section: the node done last before it began, which the section's node will wrap. */
    LighterASTNode leftMarker;

    Frame(int modifiers, IElementType elementType, String name, int offset, int level) {
      this.modifiers = modifiers;
      this.elementType = elementType;
      this.name = name;
      this.offset = offset;
      this.level = level;
    }
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = ErrorState.get(builder);
    if (extendsSets != null) state.extendsSets = extendsSets;
    return builder;
  }

  public static TokenSet create_token_set_(IElementType... types) { return TokenSet.create(types); }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static int current_position_(PsiBuilder builder) { return builder.rawTokenIndex(); }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  public static boolean eof(PsiBuilder builder, int level) { return builder.eof(); }

  // ---- tokens

  public static void addVariant(PsiBuilder builder, String text) {
    ErrorState state = ErrorState.get(builder);
    if (state.predicateCount > 0) return;
    int offset = builder.getCurrentOffset();
    if (offset > state.variantsOffset) {
      state.expected.clear();
      state.variantsOffset = offset;
    }
    if (offset == state.variantsOffset) state.expected.add(text);
  }

  private static String describe(IElementType type) {
    String name = type.toString();
    return name.matches("[A-Z_]+") && !name.contains("_") || name.matches("[A-Za-z0-9_]+") ? name : "'" + name + "'";
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) { return builder.getTokenType() == token; }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType t : tokens) if (t == type) return true;
    return false;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, TokenSet tokens) { return tokens.contains(builder.getTokenType()); }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) { return nextTokenIsFast(builder, token); }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType... tokens) { return nextTokenIsFast(builder, tokens); }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    boolean result = builder.getTokenType() == token;
    if (!result) addVariant(builder, describe(token));
    return result;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    boolean result = nextTokenIsFast(builder, tokens);
    if (!result) {
      if (frameName != null && !frameName.isEmpty()) addVariant(builder, frameName);
      else for (IElementType t : tokens) addVariant(builder, describe(t));
    }
    return result;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String text) {
    boolean result = text.equals(builder.getTokenText());
    if (!result) addVariant(builder, "'" + text + "'");
    return result;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() != token) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, String text) {
    if (!text.equals(builder.getTokenText())) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    if (consumeTokenFast(builder, token)) return true;
    addVariant(builder, describe(token));
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, String text) {
    if (consumeTokenFast(builder, text)) return true;
    addVariant(builder, "'" + text + "'");
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, TokenSet tokens) {
    if (tokens.contains(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    for (IElementType t : tokens.getTypes()) addVariant(builder, describe(t));
    return false;
  }

  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) { return consumeToken(builder, token); }

  public static boolean consumeTokenSmart(PsiBuilder builder, String text) { return consumeToken(builder, text); }

  /** Consumes [tokens] in turn; once the first [pin] of them are in, a missing one is reported and the result stays true. */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length && result; i++) {
      if (pin > 0 && i == pin) pinned = true;
      result = consumeToken(builder, tokens[i]);
      if (!result && pinned) report_error_(builder, false);
    }
    return result || pinned;
  }

  // ---- errors

  private static String errorMessage(PsiBuilder builder, ErrorState state) {
    String got = builder.eof() ? "end of file" : "'" + builder.getTokenText() + "'";
    if (state.variantsOffset == builder.getCurrentOffset() && !state.expected.isEmpty()) {
      return String.join(", ", state.expected) + " expected, got " + got;
    }
    return builder.eof() ? "unexpected end of file" : got + " unexpected";
  }

  private static void reportError(PsiBuilder builder, ErrorState state) {
    if (state.predicateCount > 0) return;
    int offset = builder.getCurrentOffset();
    if (state.errorReportedAt == offset && isAlive(state.lastError)) return;
    state.errorReportedAt = offset;
    state.lastError = builder.mark();
    state.lastError.error(errorMessage(builder, state));
  }

  /** False once the marker was rolled back, with its error. */
  private static boolean isAlive(PsiBuilder.Marker marker) {
    return marker instanceof PsiBuilderImpl.MarkerImpl ? ((PsiBuilderImpl.MarkerImpl)marker).isAlive() : marker != null;
  }

  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) reportError(builder, ErrorState.get(builder));
    return result;
  }

  // ---- sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) { return builder.mark(); }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = new Frame(modifiers, elementType, frameName, builder.getCurrentOffset(), level);
    if ((modifiers & _LEFT_) != 0) frame.leftMarker = builder.getLatestDoneMarker();
    state.frames.push(frame);
    if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicateCount++;
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    if (marker == null) return;
    if (!result) marker.rollbackTo();
    else if (elementType != null) marker.done(elementType);
    else marker.drop();
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned, Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, IElementType elementType,
                                   boolean result, boolean pinned, Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.frames.isEmpty() ? new Frame(_NONE_, null, null, builder.getCurrentOffset(), level) : state.frames.pop();
    IElementType type = elementType != null ? elementType : frame.elementType;
    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      state.predicateCount--;
      marker.rollbackTo();
      return;
    }
    if (state.predicateCount > 0) eatMore = null; // a lookahead is rolled back: nothing in it recovers
    if (!result && !pinned) {
      if (frame.name != null && builder.getCurrentOffset() == frame.offset && state.predicateCount == 0) {
        if (state.variantsOffset == frame.offset) state.expected.clear();
        addVariant(builder, frame.name);
      }
      marker.rollbackTo();
      if (eatMore != null) recover(builder, state, eatMore, level);
      return;
    }
    if (!result) reportError(builder, state);
    if (eatMore != null) {
      // A pinned section that failed on its first token skips that token, so that parsing goes on after it.
      if (!result && builder.getCurrentOffset() == frame.offset && !builder.eof() && !eatMore.parse(builder, level)) {
        builder.advanceLexer();
      }
      recover(builder, state, eatMore, level);
    }
    if (type == null) {
      marker.drop();
      return;
    }
    if ((frame.modifiers & _LEFT_) != 0) {
      LighterASTNode latest = frame.leftMarker != null ? frame.leftMarker : builder.getLatestDoneMarker();
      marker.drop();
      if (latest instanceof PsiBuilder.Marker) ((PsiBuilder.Marker)latest).precede().done(type);
      return;
    }
    if ((frame.modifiers & _COLLAPSE_) != 0 && collapsible(builder, state, marker, type)) marker.drop();
    else marker.done(type);
  }

  /** True when the section's only child is a node of a type that extends [type], which then stands alone. */
  private static boolean collapsible(PsiBuilder builder, ErrorState state, PsiBuilder.Marker marker, IElementType type) {
    LighterASTNode latest = builder.getLatestDoneMarker();
    if (!(latest instanceof PsiBuilderImpl.MarkerImpl) || !(marker instanceof PsiBuilderImpl.MarkerImpl)) return false;
    PsiBuilderImpl.MarkerImpl child = (PsiBuilderImpl.MarkerImpl)latest;
    PsiBuilderImpl.MarkerImpl parent = (PsiBuilderImpl.MarkerImpl)marker;
    return child.getStartLexeme() == parent.getStartLexeme() && child.getEndLexeme() == parent.currentLexeme() &&
           state.typeExtends(child.getTokenType(), type);
  }

  /** Reports an error where [eatMore] accepts the next token, then skips the tokens it accepts. */
  private static void recover(PsiBuilder builder, ErrorState state, Parser eatMore, int level) {
    if (builder.eof() || !eatMore.parse(builder, level)) return;
    reportError(builder, state);
    while (!builder.eof() && eatMore.parse(builder, level)) builder.advanceLexer();
  }
}
