/*
 * Lists the C++ standards a new project can use. toString gives the lowercase value written into
 * meson.build, and asNls gives the uppercase form, so GNUPP17 yields gnu++17 and GNU++17.
 */
package com.jetbrains.cidr.meson.wizard.project

enum class MesonProjectGeneratorCPPStandard(private val commandName: String) {
  CPP98("c++98"),
  CPP03("c++03"),
  CPP11("c++11"),
  CPP14("c++14"),
  CPP17("c++17"),
  CPP20("c++20"),
  CPP2A("c++2a"),
  CPP1Z("c++1z"),
  GNUPP03("gnu++03"),
  GNUPP11("gnu++11"),
  GNUPP14("gnu++14"),
  GNUPP17("gnu++17"),
  GNUPP1Z("gnu++1z"),
  GNUPP2A("gnu++2a"),
  GNUPP20("gnu++20"),
  VCPP14("vc++14"),
  VCPP17("vc++17"),
  VCPP20("vc++20");

  fun asNls() = commandName.uppercase()

  override fun toString() = commandName
}
