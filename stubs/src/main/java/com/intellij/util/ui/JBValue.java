// Stand-in for the host platform's JBValue: a size already scaled for the screen.
package com.intellij.util.ui;

public abstract class JBValue {
  public abstract float getFloat();

  public int get() { return Math.round(getFloat()); }

  public static class Float extends JBValue {
    private final float value;

    public Float(float value) { this.value = value; }

    @Override public float getFloat() { return value; }
  }
}
