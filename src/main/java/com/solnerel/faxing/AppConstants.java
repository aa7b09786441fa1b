/*
 * Final class with no fields, constructors or methods.
 */
package com.solnerel.faxing;

public final class AppConstants {
}
