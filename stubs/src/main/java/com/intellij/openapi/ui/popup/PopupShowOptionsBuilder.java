// Stand-in for the host platform's PopupShowOptionsBuilder: where to show a popup, by a point on the screen or by
// an anchor of its owner component.
package com.intellij.openapi.ui.popup;

import java.awt.Component;

public class PopupShowOptionsBuilder {
  /** A point of a rectangle (a component or the popup), as fractions of its width and height. */
  public enum Anchor {
    TOP_LEFT(0, 0), TOP_CENTER(0.5f, 0), TOP_RIGHT(1, 0), CENTER_LEFT(0, 0.5f), CENTER(0.5f, 0.5f), CENTER_RIGHT(1, 0.5f),
    BOTTOM_LEFT(0, 1), BOTTOM_CENTER(0.5f, 1), BOTTOM_RIGHT(1, 1);

    public final float x;
    public final float y;

    Anchor(float x, float y) {
      this.x = x;
      this.y = y;
    }
  }

  public static final class PopupShowOptions {
    private final Component owner;
    private final int screenX;
    private final int screenY;
    private final Anchor ownerAnchor;
    private final Anchor popupAnchor;

    PopupShowOptions(Component owner, int screenX, int screenY, Anchor ownerAnchor, Anchor popupAnchor) {
      this.owner = owner;
      this.screenX = screenX;
      this.screenY = screenY;
      this.ownerAnchor = ownerAnchor;
      this.popupAnchor = popupAnchor;
    }

    public Component getOwner() { return owner; }

    public int getScreenX() { return screenX; }

    public int getScreenY() { return screenY; }

    public Anchor getOwnerAnchor() { return ownerAnchor; }

    public Anchor getPopupAnchor() { return popupAnchor; }
  }

  private Component owner;
  private int screenX;
  private int screenY;
  private Anchor ownerAnchor;
  private Anchor popupAnchor = Anchor.TOP_LEFT;

  public PopupShowOptionsBuilder withOwner(Component owner) { this.owner = owner; return this; }

  public PopupShowOptionsBuilder withScreenXY(int x, int y) { screenX = x; screenY = y; return this; }

  public PopupShowOptionsBuilder withOwnerAnchor(Anchor anchor) { ownerAnchor = anchor; return this; }

  public PopupShowOptionsBuilder withPopupAnchor(Anchor anchor) { popupAnchor = anchor; return this; }

  public PopupShowOptions build() { return new PopupShowOptions(owner, screenX, screenY, ownerAnchor, popupAnchor); }
}
