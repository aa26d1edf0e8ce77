/*
 * Three distinct int codes for the in-progress, success and failure states of a location lookup.
 */
package com.fenrebex.tunneltraffic.location;

/**
 * 定位步骤
 */
public class LocateState {
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
