// Stand-in for the host platform's weight of a settings page: heavier pages come first.
package com.intellij.openapi.options.ex;

public interface Weighted {
  int getWeight();
}
