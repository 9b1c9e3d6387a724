package com.tf.common.api;

/** The application handle the scripting API is created with. */
public interface ApiContext {
}
