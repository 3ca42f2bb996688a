/*
 * Empty abstract FragmentActivity base that the sliding-menu activity extends.
 */
package com.bm.functionModule.SlidingMenu;

import android.support.v4.app.FragmentActivity;

public abstract class SlidingMenuLibActivity extends FragmentActivity {

}
