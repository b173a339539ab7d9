/*
 * Declares an empty interface, so implementers take on no methods.
 */
package com.talletia.rs.util;

public interface ScrollHandler {
}
