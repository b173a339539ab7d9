/*
 * Carries one string in a final public field so it travels as a single object.
 */
package com.talletia.rs.util;

public class TextHolder {
	public final String text;

	public TextHolder(String text) {
		this.text = text;
	}
}
