package com.tf.calc.view.edit;

import java.util.HashMap;

/** The named inputs of a cell edit, such as "bookView", "sheet" and "ranges". */
public class EditData extends HashMap<String, Object> {
}
