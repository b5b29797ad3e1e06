/*
 * Stand-in for the date picker component's listener type (the real component is a paid product
 * that no registry serves).
 */
package com.standbysoft.component.date.event;

import java.util.EventListener;

public interface DateSelectionListener extends EventListener {

	void dateSelectionChanged(DateSelectionEvent event);
}
