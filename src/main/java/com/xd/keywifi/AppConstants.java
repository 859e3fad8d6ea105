/*
 * Declares an empty final class with no constants or methods.
 */
package com.xd.keywifi;

public final class AppConstants {
}
