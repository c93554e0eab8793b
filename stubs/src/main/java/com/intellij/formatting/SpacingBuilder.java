// Stand-in for the host platform's SpacingBuilder: spacing rules by the element types of two neighbouring blocks (and
// of their parent); the first rule that matches gives the spacing.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class SpacingBuilder {
  private static final int KEEP_BLANK_LINES = 2;

  private final List<Rule> rules = new ArrayList<>();

  public SpacingBuilder(CodeStyleSettings settings, Language language) { }

  private record Rule(TokenSet parent, TokenSet left, TokenSet right, Spacing spacing) {
    boolean matches(IElementType parentType, IElementType leftType, IElementType rightType) {
      return (parent == null || parent.contains(parentType)) && (left == null || left.contains(leftType)) &&
             (right == null || right.contains(rightType));
    }
  }

  public class RuleBuilder {
    private final TokenSet parent;
    private final TokenSet[][] sides;

    private RuleBuilder(TokenSet parent, TokenSet[]... sides) {
      this.parent = parent;
      this.sides = sides;
    }

    public SpacingBuilder spaces(int spaces) {
      Spacing spacing = Spacing.createSpacing(spaces, spaces, 0, true, KEEP_BLANK_LINES);
      for (TokenSet[] side : sides) rules.add(new Rule(parent, side[0], side[1], spacing));
      return SpacingBuilder.this;
    }

    public SpacingBuilder none() { return spaces(0); }

    public SpacingBuilder lineBreakInCode() {
      Spacing spacing = Spacing.createSpacing(0, 0, 1, true, KEEP_BLANK_LINES);
      for (TokenSet[] side : sides) rules.add(new Rule(parent, side[0], side[1], spacing));
      return SpacingBuilder.this;
    }
  }

  private static TokenSet set(Object types) { return types instanceof TokenSet ? (TokenSet)types : TokenSet.create((IElementType)types); }

  private RuleBuilder after(Object types, Object parent) {
    return new RuleBuilder(parent == null ? null : set(parent), new TokenSet[]{set(types), null});
  }

  private RuleBuilder before(Object types, Object parent) {
    return new RuleBuilder(parent == null ? null : set(parent), new TokenSet[]{null, set(types)});
  }

  private RuleBuilder around(Object types, Object parent) {
    return new RuleBuilder(parent == null ? null : set(parent), new TokenSet[]{set(types), null}, new TokenSet[]{null, set(types)});
  }

  public RuleBuilder after(IElementType type) { return after(type, null); }

  public RuleBuilder after(TokenSet types) { return after(types, null); }

  public RuleBuilder before(IElementType type) { return before(type, null); }

  public RuleBuilder before(TokenSet types) { return before(types, null); }

  public RuleBuilder around(IElementType type) { return around(type, null); }

  public RuleBuilder around(TokenSet types) { return around(types, null); }

  public RuleBuilder between(IElementType left, IElementType right) { return new RuleBuilder(null, new TokenSet[]{set(left), set(right)}); }

  public RuleBuilder between(TokenSet left, TokenSet right) { return new RuleBuilder(null, new TokenSet[]{left, right}); }

  public RuleBuilder afterInside(IElementType type, IElementType parent) { return after(type, parent); }

  public RuleBuilder afterInside(IElementType type, TokenSet parent) { return after(type, parent); }

  public RuleBuilder afterInside(TokenSet types, IElementType parent) { return after(types, parent); }

  public RuleBuilder afterInside(TokenSet types, TokenSet parent) { return after(types, parent); }

  public RuleBuilder beforeInside(IElementType type, IElementType parent) { return before(type, parent); }

  public RuleBuilder beforeInside(IElementType type, TokenSet parent) { return before(type, parent); }

  public RuleBuilder beforeInside(TokenSet types, IElementType parent) { return before(types, parent); }

  public RuleBuilder beforeInside(TokenSet types, TokenSet parent) { return before(types, parent); }

  public RuleBuilder aroundInside(IElementType type, IElementType parent) { return around(type, parent); }

  public RuleBuilder aroundInside(IElementType type, TokenSet parent) { return around(type, parent); }

  public RuleBuilder aroundInside(TokenSet types, IElementType parent) { return around(types, parent); }

  public RuleBuilder aroundInside(TokenSet types, TokenSet parent) { return around(types, parent); }

  /** The spacing of the first rule that matches the types of [child1], [child2] and [parent], or null. */
  public Spacing getSpacing(Block parent, Block child1, Block child2) {
    ASTNode parentNode = ASTBlock.getNode(parent), left = ASTBlock.getNode(child1), right = ASTBlock.getNode(child2);
    if (left == null || right == null) return null;
    IElementType parentType = parentNode == null ? null : parentNode.getElementType();
    for (Rule rule : rules) {
      if (rule.matches(parentType, left.getElementType(), right.getElementType())) return rule.spacing();
    }
    return null;
  }
}
