/*
 * A final class with no members, so it cannot be subclassed.
 */
package com.lanlevio.boost.clean.common.data;

public final class EmptyFinal {
}
