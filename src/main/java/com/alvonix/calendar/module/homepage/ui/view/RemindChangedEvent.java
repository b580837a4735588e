package com.alvonix.calendar.module.homepage.ui.view;

/**
 * Posted after a followed show's reminder options are saved, so the calendar reloads its reminders.
 */
public class RemindChangedEvent {
}
