/*
 * Empty placeholder class with no fields or methods.
 */
package com.caltatia.www.kotlin;

public class Demo {
}
