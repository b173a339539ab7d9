/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.talletia.rs.util;

public class EmptyHolderThree {
}
