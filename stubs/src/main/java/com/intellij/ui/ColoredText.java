// Stand-in for the host platform's ColoredText: text in fragments, each with its look.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.List;

public final class ColoredText {
  public record Fragment(String text, SimpleTextAttributes attributes) { }

  private final List<Fragment> myFragments;

  private ColoredText(List<Fragment> fragments) { myFragments = List.copyOf(fragments); }

  public static ColoredText singleFragment(String text) { return singleFragment(text, SimpleTextAttributes.REGULAR_ATTRIBUTES); }

  public static ColoredText singleFragment(String text, SimpleTextAttributes attributes) { return new ColoredText(List.of(new Fragment(text, attributes))); }

  public List<Fragment> fragments() { return myFragments; }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (Fragment f : myFragments) sb.append(f.text());
    return sb.toString();
  }

  public static final class Builder {
    private final List<Fragment> myFragments = new ArrayList<>();

    public Builder append(String text, SimpleTextAttributes attributes) {
      myFragments.add(new Fragment(text, attributes));
      return this;
    }

    public ColoredText build() { return new ColoredText(myFragments); }
  }

  public static Builder builder() { return new Builder(); }
}
