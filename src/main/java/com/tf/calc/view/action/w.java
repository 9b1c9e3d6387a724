package com.tf.calc.view.action;

/** The class named as the source of the "cellData" and "selction" events. */
public class w {
}
