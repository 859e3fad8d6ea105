/*
 * Declares an empty package-private class that holds no state or behaviour.
 */
package com.xd.keywifi.view;

class EmptyMarker {

}
