/*
 * Declares an empty package-private class with no members.
 */
package com.xd.keywifi.find.download;

class DownloadConstants {
}
