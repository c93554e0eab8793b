// Stand-in for the host platform's GridBag: GridBagConstraints with a fluent way to go from cell to cell.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  public GridBag() {
    gridx = -1;
    gridy = -1;
  }

  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    gridwidth = 1;
    return this;
  }

  public GridBag next() {
    gridx++;
    return this;
  }

  /** Sets the insets; a negative value keeps the side as it was. */
  public GridBag insets(int top, int left, int bottom, int right) {
    insets = new Insets(top < 0 ? insets.top : top, left < 0 ? insets.left : left, bottom < 0 ? insets.bottom : bottom, right < 0 ? insets.right : right);
    return this;
  }

  public GridBag coverLine() {
    gridx = 0;
    gridwidth = REMAINDER;
    fill = HORIZONTAL;
    weightx = 1;
    return this;
  }

  private final java.util.Map<Integer, Double> defaultWeightX = new java.util.HashMap<>();
  private final java.util.Map<Integer, Insets> defaultInsets = new java.util.HashMap<>();

  /** The horizontal weight of cells in [column]; taken by fillCell and weightx(). */
  public GridBag setDefaultWeightX(int column, double weight) {
    defaultWeightX.put(column, weight);
    return this;
  }

  /** The horizontal weight of every cell that has no column weight. */
  public GridBag setDefaultWeightX(double weight) {
    this.weightx = weight;
    return this;
  }

  public GridBag setDefaultAnchor(int anchor) {
    this.anchor = anchor;
    return this;
  }

  public GridBag setDefaultFill(int fill) {
    this.fill = fill;
    return this;
  }

  public GridBag setDefaultInsets(int top, int left, int bottom, int right) {
    this.insets = new Insets(top, left, bottom, right);
    return this;
  }

  public GridBag setDefaultInsets(int column, int top, int left, int bottom, int right) {
    defaultInsets.put(column, new Insets(top, left, bottom, right));
    return this;
  }

  /** Fills the cell both ways, with the column's default weight. */
  public GridBag fillCell() {
    fill = BOTH;
    Double w = defaultWeightX.get(gridx);
    if (w != null) weightx = w;
    Insets i = defaultInsets.get(gridx);
    if (i != null) insets = i;
    return this;
  }

  public GridBag fillCellHorizontally() {
    fill = HORIZONTAL;
    return this;
  }

  public GridBag weightx(double weight) {
    weightx = weight;
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }

  public GridBag anchor(int anchor) {
    this.anchor = anchor;
    return this;
  }

  public GridBag insetTop(int top) { return insets(top, -1, -1, -1); }

  public GridBag insetLeft(int left) { return insets(-1, left, -1, -1); }

  public GridBag insetBottom(int bottom) { return insets(-1, -1, bottom, -1); }

  public GridBag insetRight(int right) { return insets(-1, -1, -1, right); }
}
