package com.alvonix.calendar.bean;

/**
 * Health tips of the female calendar.
 */
public class PapayaModel {
}
