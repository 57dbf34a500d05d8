/*
 * Runs a command line in a child shell and reports its exit status.
 */
package com.lanlevio.boost.clean.common.util;

/**
 * Runs one shell command line through "sh -c", so quoting done by the caller (JunkCleaner's
 * shellQuote) is read by the shell.
 */
public final class ShellUtils {

    /**
     * Waits for the command and returns its exit code, or -1 when it cannot be run.
     */
    public static int exec(String command) {
        try {
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            // The output is drained so the command cannot block on a full pipe.
            while (process.getInputStream().read() != -1) {
            }
            // Reached only after the output has ended. An InterruptedException and a failure to
            // start both give -1.
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
