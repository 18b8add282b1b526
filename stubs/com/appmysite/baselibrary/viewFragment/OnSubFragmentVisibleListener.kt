// Stand-in for the base library's OnSubFragmentVisibleListener (not served): told when a screen is shown again.
package com.appmysite.baselibrary.viewFragment

interface OnSubFragmentVisibleListener {
    fun onVisibleAgain()
}
