/*
 * Shows message and yes-no dialogs under one title, first turning a key into text through the
 * messages bundle. The bundle is loaded once, when the class loads, so a missing bundle makes that
 * loading fail rather than the first dialog.
 */
package com.tf.calc.view.util;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Message and confirm dialogs; a message key is looked up in messages.properties, an unknown
 * key shows as given.
 */
public class MessageDialogs {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.tf.calc.view.util.messages");
	private static final String TITLE = "Calc";

	public static String getMessage(String key) {
		// A null key passes through as null. The containsKey check guards getString, which throws
		// MissingResourceException for an unknown key.
		return key != null && MESSAGES.containsKey(key) ? MESSAGES.getString(key) : key;
	}

	/** Shows the message with the JOptionPane message type (1 information, 2 warning). */
	public static void show(String key, int type) {
		JOptionPane.showMessageDialog(null, getMessage(key), TITLE, type);
	}

	/** Asks yes or no; returns the JOptionPane answer (0 yes). */
	public static int confirm(String key, int type) {
		return JOptionPane.showConfirmDialog(null, getMessage(key), TITLE, JOptionPane.YES_NO_OPTION, type);
	}
}
