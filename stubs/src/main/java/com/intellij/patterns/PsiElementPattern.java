// Stand-in for the host platform's PsiElementPattern: a condition on a PSI element, its type, parents and previous
// leaves. Each call gives a new pattern; patterns are never changed once made.
package com.intellij.patterns;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> implements ElementPattern<T> {
  private final Class<T> aClass;
  private final List<BiPredicate<PsiElement, ProcessingContext>> conditions;

  protected PsiElementPattern(Class<T> aClass, List<BiPredicate<PsiElement, ProcessingContext>> conditions) {
    this.aClass = aClass;
    this.conditions = conditions;
  }

  @Override public boolean accepts(Object o) { return accepts(o, new ProcessingContext()); }

  @Override public boolean accepts(Object o, ProcessingContext context) {
    if (!aClass.isInstance(o)) return false;
    for (BiPredicate<PsiElement, ProcessingContext> c : conditions) if (!c.test((PsiElement)o, context)) return false;
    return true;
  }

  @SuppressWarnings("unchecked")
  public Self with(BiPredicate<PsiElement, ProcessingContext> condition) {
    List<BiPredicate<PsiElement, ProcessingContext>> more = new ArrayList<>(conditions);
    more.add(condition);
    return (Self)new Capture<>(aClass, more);
  }

  public Self withElementType(IElementType type) {
    return with((e, c) -> e.getNode() != null && e.getNode().getElementType() == type);
  }

  public Self withElementType(TokenSet types) {
    return with((e, c) -> e.getNode() != null && types.contains(e.getNode().getElementType()));
  }

  public Self withText(String text) { return with((e, c) -> text.equals(e.getText())); }

  public Self whitespace() { return with((e, c) -> e instanceof PsiWhiteSpace); }

  public Self withParent(ElementPattern<? extends PsiElement> parent) { return with((e, c) -> parent.accepts(e.getParent(), c)); }

  public Self withParent(Class<? extends PsiElement> parentClass) { return withParent(PlatformPatterns.psiElement(parentClass)); }

  /** The element itself or one of its parents matches [pattern]. */
  public Self inside(ElementPattern<? extends PsiElement> pattern) {
    return with((e, c) -> {
      for (PsiElement p = e; p != null; p = p.getParent()) if (pattern.accepts(p, c)) return true;
      return false;
    });
  }

  public Self inside(Class<? extends PsiElement> parentClass) { return inside(PlatformPatterns.psiElement(parentClass)); }

  /** The leaf before the element, past the leaves [skip] accepts, matches [pattern]. */
  public Self afterLeafSkipping(ElementPattern<?> skip, ElementPattern<?> pattern) {
    return with((e, c) -> {
      PsiElement leaf = PsiTreeUtil.prevLeaf(e);
      while (leaf != null && skip.accepts(leaf, c)) leaf = PsiTreeUtil.prevLeaf(leaf);
      return leaf != null && pattern.accepts(leaf, c);
    });
  }

  /** The leaf before the element, past whitespace, comments and empty errors, matches [pattern]. */
  public Self afterLeaf(ElementPattern<?> pattern) {
    return afterLeafSkipping(new Capture<>(PsiElement.class, new ArrayList<>()).with(
      (e, c) -> e instanceof PsiWhiteSpace || e instanceof PsiComment || e instanceof PsiErrorElement || e.getTextLength() == 0), pattern);
  }

  public Self afterLeaf(String... texts) {
    return afterLeaf(new Capture<>(PsiElement.class, new ArrayList<>()).with((e, c) -> List.of(texts).contains(e.getText())));
  }

  public Self andNot(ElementPattern<?> pattern) { return with((e, c) -> !pattern.accepts(e, c)); }

  public Self and(ElementPattern<?> pattern) { return with((e, c) -> pattern.accepts(e, c)); }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) { this(aClass, new ArrayList<>()); }

    protected Capture(Class<T> aClass, List<BiPredicate<PsiElement, ProcessingContext>> conditions) { super(aClass, conditions); }
  }
}
