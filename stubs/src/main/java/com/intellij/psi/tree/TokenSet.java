// Stand-in for the host platform's TokenSet: an immutable set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new LinkedHashSet<>());
  public static final TokenSet ANY = new TokenSet(null);
  public static final TokenSet WHITE_SPACE = create(com.intellij.psi.TokenType.WHITE_SPACE);
  private final Set<IElementType> types;

  private TokenSet(Set<IElementType> types) { this.types = types; }

  public static TokenSet create(IElementType... types) { return new TokenSet(new LinkedHashSet<>(Arrays.asList(types))); }

  public static TokenSet orSet(TokenSet... sets) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (TokenSet s : sets) all.addAll(s.types);
    return new TokenSet(all);
  }

  public static TokenSet andNot(TokenSet a, TokenSet b) {
    Set<IElementType> all = new LinkedHashSet<>(a.types);
    all.removeAll(b.types);
    return new TokenSet(all);
  }

  public boolean contains(IElementType t) { return t != null && (types == null || types.contains(t)); }

  public IElementType[] getTypes() { return types == null ? new IElementType[0] : types.toArray(new IElementType[0]); }

  @Override public String toString() { return String.valueOf(types); }
}
