/*
 * Plain holder pairing a view with a position and an id.
 */
package com.xd.keywifi.view;

import android.view.View;

class SectionItem
{
    public View view;
    public int position;
    public long id;
}
