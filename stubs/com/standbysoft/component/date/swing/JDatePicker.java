/*
 * Stand-in for the paid date picker component, which no registry serves. It hands the work on to
 * LGoodDatePicker (com.github.lgooddatepicker) and offers the members that the program calls.
 */
package com.standbysoft.component.date.swing;

import java.awt.BorderLayout;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JPanel;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.standbysoft.component.date.event.DateSelectionEvent;
import com.standbysoft.component.date.event.DateSelectionListener;

public class JDatePicker extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DatePickerSettings settings = new DatePickerSettings();
	private final DatePicker picker = new DatePicker(settings);

	public JDatePicker() {
		super(new BorderLayout());
		add(picker, BorderLayout.CENTER);
	}

	public void setDateFormat(String pattern) {
		settings.setFormatForDatesCommonEra(pattern);
	}

	/** @return the picked date, or null when none is picked */
	public Date getSelectedDate() {
		LocalDate d = picker.getDate();
		return d == null ? null : Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/** null clears the picker */
	public void setSelectedDate(Date date) {
		picker.setDate(date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	/** The listener hears of every date picked or cleared */
	public void addDateSelectionListener(DateSelectionListener l) {
		picker.addDateChangeListener(e -> l.dateSelectionChanged(new DateSelectionEvent(this)));
	}
}
