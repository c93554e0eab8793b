/*
 * Holds the id of the plugin whose enabled state BazelInIdeFeedbackSurveyConfig checks when
 * deciding whether to offer the survey.
 */
package com.intellij.clion.bazel

const val googleBazelPluginId: String = "com.google.idea.bazel.clwb"
