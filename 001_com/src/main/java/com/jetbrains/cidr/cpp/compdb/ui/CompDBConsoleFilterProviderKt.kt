@file:JvmName("CompDBConsoleFilterProviderKt")

package com.jetbrains.cidr.cpp.compdb.ui

/**
 * The time (in milliseconds) to wait for the string, which should be checked,
 * before it becomes the subject to look for links in. If exceeded, it won't be checked at all.
 * @see GsonErrorFilter.applyFilter
 */
const val BOMB_TIMER: Long = 250
