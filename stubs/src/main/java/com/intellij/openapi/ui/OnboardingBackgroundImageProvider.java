package com.intellij.openapi.ui;

import java.awt.Image;

// Stand-in for the host platform's OnboardingBackgroundImageProvider: the stand-in host ships no background images.
public class OnboardingBackgroundImageProvider {
  private static final OnboardingBackgroundImageProvider INSTANCE = new OnboardingBackgroundImageProvider();

  public static OnboardingBackgroundImageProvider getInstance() { return INSTANCE; }

  /** The background for a dark or light theme; none here. */
  public Image getImage(boolean dark) { return null; }

  /** Sets [image] as [dialog]'s background; nothing to do without an image. */
  public void setBackgroundImageToDialog(DialogWrapper dialog, Image image) { }
}
