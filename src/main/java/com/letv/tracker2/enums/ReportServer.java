/*
 * A single constant, PROD, with no fields or methods.
 */
package com.letv.tracker2.enums;

/**
 * The report server a configuration points at.
 */
public enum ReportServer {
    PROD
}
