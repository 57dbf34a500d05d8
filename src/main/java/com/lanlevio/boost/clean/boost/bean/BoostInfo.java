/*
 * Holds a snapshot of total and available memory, in bytes, as two public fields.
 */
package com.lanlevio.boost.clean.boost.bean;

/**
 * Memory state in bytes, read by BoostPackageInfo and shown by PBActivity.
 */
public class BoostInfo {
    public long totalMem;
    public long availMem;
}
