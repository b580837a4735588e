package com.alvonix.calendar.module.homepage.ui.view.variety;

/**
 * Empty public class with no fields, methods or behaviour of its own.
 */
public class VarietyStub {
}
