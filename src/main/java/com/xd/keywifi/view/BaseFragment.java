/*
 * Empty support-library Fragment subclass with no added behaviour.
 */
package com.xd.keywifi.view;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
