/*
 * Reports whether the drawer at the start edge of a carbon DrawerLayout is open.
 */
package com.alrenex.etils.extensions

import android.view.Gravity
import carbon.widget.DrawerLayout

val DrawerLayout.isDrawerOpen: Boolean
  get() {
    return isDrawerOpen(Gravity.START)
  }
