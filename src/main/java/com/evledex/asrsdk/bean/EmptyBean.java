/*
 * Declares a class with no fields or methods of its own.
 */
package com.evledex.asrsdk.bean;

public class EmptyBean {
}
