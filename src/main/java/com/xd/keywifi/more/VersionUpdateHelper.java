/*
 * A package-private class that declares no fields or methods.
 */
package com.xd.keywifi.more;

class VersionUpdateHelper {

}
