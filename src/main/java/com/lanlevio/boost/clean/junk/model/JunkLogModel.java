/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.lanlevio.boost.clean.junk.model;

public final class JunkLogModel {
}
