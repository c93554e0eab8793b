// Stand-in for the host platform's BalloonBuilder: the options of a balloon.
package com.intellij.openapi.ui.popup;

public interface BalloonBuilder {
  BalloonBuilder setHideOnClickOutside(boolean hide);

  BalloonBuilder setShowCallout(boolean show);

  BalloonBuilder setHideOnLinkClick(boolean hide);

  Balloon createBalloon();

  default BalloonBuilder setCalloutShift(int length) { return this; }

  default BalloonBuilder setHideOnAction(boolean hide) { return this; }

  default BalloonBuilder setHideOnKeyOutside(boolean hide) { return this; }

  default BalloonBuilder setHideOnCloseClick(boolean hide) { return this; }

  default BalloonBuilder setHideOnFrameResize(boolean hide) { return this; }

  default BalloonBuilder setRequestFocus(boolean requestFocus) { return this; }

  default BalloonBuilder setBorderColor(java.awt.Color color) { return this; }

  default BalloonBuilder setFillColor(java.awt.Color color) { return this; }

  default BalloonBuilder setAnimationCycle(int time) { return this; }

  default BalloonBuilder setDisposable(com.intellij.openapi.Disposable anotherDisposable) { return this; }
}
