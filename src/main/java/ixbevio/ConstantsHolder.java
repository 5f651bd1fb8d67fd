/*
 * Declares an empty final class with no fields or methods.
 */
package ixbevio;

public final class ConstantsHolder {}
