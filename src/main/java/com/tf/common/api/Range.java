package com.tf.common.api;

/** A handle the scripting API gives out. */
public interface Range {
}
