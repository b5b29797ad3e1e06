/*
 * Stand-in for the date picker component's selection event (the real component is a paid
 * product that no registry serves).
 */
package com.standbysoft.component.date.event;

import java.util.EventObject;

public class DateSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public DateSelectionEvent(Object source) {
		super(source);
	}
}
