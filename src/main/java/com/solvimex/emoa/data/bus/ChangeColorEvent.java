/*
 * Declares an empty class with no fields or methods.
 */
package com.solvimex.emoa.data.bus;

public class ChangeColorEvent {
}
