/*
 * String constants for three relation kinds, each equal to its own field name.
 */
package com.welvoro.insthub.android.dao.orm;

public class RelationsType {
	public static final String one2one="one2one";
	public static final String one2many="one2many";
	public static final String many2many="many2many";
}
