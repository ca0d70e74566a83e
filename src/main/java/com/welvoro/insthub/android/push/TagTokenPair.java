/*
 * Holds a push tag together with its token as two public mutable fields.
 */
package com.welvoro.insthub.android.push;

public class TagTokenPair {
	public String tag;
	public String token;

	public TagTokenPair(String tag, String token) {
		this.tag = tag;
		this.token = token;
	}
}
