/*
 * A BaseJunk subtype that adds no fields or behaviour of its own.
 */
package com.lanlevio.boost.clean.junk.model;

import java.io.Serializable;

public final class EmptyJunk extends BaseJunk implements Serializable {
	public EmptyJunk()
	{
		super();
	}
}
