/*
 * Base PSI type for arguments that exposes a required MesonArgument child.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.NotNull;

public interface MesonArgument extends MesonElement {

  @NotNull
  MesonArgument getMesonArgument();

}
