// Stand-in for the host platform's PsiTreeUtil: walks over PSI trees.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.PsiElementProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PsiTreeUtil {
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) { return findChildOfType(element, aClass, true); }

  /** The first descendant of [aClass] in document order (the element itself too unless [strict]). */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (element == null) return null;
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
      T found = findChildOfType(c, aClass, false);
      if (found != null) return found;
    }
    return null;
  }

  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element != null) {
      processElements(element, e -> {
        if (e != element && aClass.isInstance(e)) result.add(aClass.cast(e));
        return true;
      });
    }
    return result;
  }

  /** [element] and its descendants that are of any of [classes], in document order. */
  @SafeVarargs
  public static <T extends PsiElement> Collection<T> collectElementsOfType(PsiElement element, Class<T>... classes) {
    List<T> result = new ArrayList<>();
    if (element != null) {
      processElements(element, e -> {
        for (Class<T> c : classes) {
          if (c.isInstance(e)) {
            result.add(c.cast(e));
            break;
          }
        }
        return true;
      });
    }
    return result;
  }

  /** The descendants of [element] that are of any of [classes], in document order. */
  @SafeVarargs
  public static <T extends PsiElement> Collection<T> findChildrenOfAnyType(PsiElement element, Class<? extends T>... classes) {
    List<T> result = new ArrayList<>();
    if (element != null) {
      processElements(element, e -> {
        if (e != element) for (Class<? extends T> c : classes) {
          if (c.isInstance(e)) {
            result.add(c.cast(e));
            break;
          }
        }
        return true;
      });
    }
    return result;
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
    return result;
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    List<T> children = getChildrenOfTypeAsList(element, aClass);
    return children.isEmpty() ? null : children.get(0);
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) { return getParentOfType(element, aClass, true); }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (element == null) return null;
    for (PsiElement p = strict ? element.getParent() : element; p != null; p = p.getParent()) {
      if (aClass.isInstance(p)) return aClass.cast(p);
      if (p instanceof PsiFile) return null;
    }
    return null;
  }

  /** Visits [element] and its descendants in document order until [processor] says stop. */
  public static boolean processElements(PsiElement element, PsiElementProcessor<PsiElement> processor) {
    if (element == null) return true;
    if (!processor.execute(element)) return false;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (!processElements(c, processor)) return false;
    return true;
  }

  public static PsiElement firstChild(PsiElement element) {
    PsiElement e = element;
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  /** The first leaf of [element]: its deepest first descendant, or the element itself when it has none. */
  public static PsiElement getDeepestFirst(PsiElement element) { return firstChild(element); }

  public static PsiElement lastChild(PsiElement element) {
    PsiElement e = element;
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  /** The leaf just before [element] in the file, or null. */
  public static PsiElement prevLeaf(PsiElement element) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      PsiElement prev = e.getPrevSibling();
      if (prev != null) return lastChild(prev);
    }
    return null;
  }

  /** The leaf just after [element] in the file, or null. */
  public static PsiElement nextLeaf(PsiElement element) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      PsiElement next = e.getNextSibling();
      if (next != null) return firstChild(next);
    }
    return null;
  }
}
