// Stand-in for the host platform's BalloonBuilder: the options of a balloon.
package com.intellij.openapi.ui.popup;

public interface BalloonBuilder {
  BalloonBuilder setHideOnClickOutside(boolean hide);

  BalloonBuilder setShowCallout(boolean show);

  BalloonBuilder setHideOnLinkClick(boolean hide);

  Balloon createBalloon();
}
