/*
 * Stand-in for the date picker component's listener adapter (the real component is a paid
 * product that no registry serves).
 */
package com.standbysoft.component.date.event;

public abstract class DateSelectionAdapter implements DateSelectionListener {

	public void dateSelectionChanged(DateSelectionEvent event) {
	}
}
