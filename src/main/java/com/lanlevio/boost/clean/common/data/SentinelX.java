/*
 * An empty class with only the implicit default constructor.
 */
package com.lanlevio.boost.clean.common.data;

public class SentinelX {
}
