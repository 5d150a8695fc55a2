/*
 * Declares an empty public class that has no fields or methods.
 */
package com.dravatec.asset;

public class ContentHelper {
}
