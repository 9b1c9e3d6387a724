/*
 * Joins the API context and property-change listener roles with access to the window's book view
 * and drawing bean.
 */
package com.tf.cvcalc.view;

import com.tf.common.api.ApiContext;

import java.beans.PropertyChangeListener;

/**
 * A window showing a book: the API's application handle. It hears the sheet change events.
 */
public interface DocumentView extends ApiContext, PropertyChangeListener {
	BookView getBookView();

	/** The drawing bean of the view. */
	Object getMainBean();
}
