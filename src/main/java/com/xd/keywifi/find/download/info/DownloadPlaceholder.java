/*
 * Empty package-private class with no fields or methods.
 */
package com.xd.keywifi.find.download.info;

class DownloadPlaceholder {
}
