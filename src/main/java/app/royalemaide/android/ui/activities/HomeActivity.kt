/*
 * Stacks home screens in fragmentContainer without a back stack: adding hides the last added
 * fragment, and removing shows the last other one and calls onVisibleAgain on it when it
 * implements OnSubFragmentVisibleListener. It also sets the bottom bar's visibility and wires the
 * title bar's left button to the given screen's handleBackPress.
 */
package app.royalemaide.android.ui.activities

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.royalemaide.android.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.viewFragment.OnSubFragmentVisibleListener
import j.BaseFragment

/** Screens are stacked in [R.id.fragmentContainer]: only the top one is shown. */
class HomeActivity : FragmentActivity(R.layout.activity_home) {
    fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.lastOrNull()?.let { transaction.hide(it) }
        transaction.add(R.id.fragmentContainer, fragment).commit()
    }

    fun removeFragment(fragment: Fragment) {
        // Found before the removal and skipping the fragment itself, so the screen beneath is
        // shown again even when the removed one is not on top.
        val top = supportFragmentManager.fragments.lastOrNull { it !== fragment }
        val transaction = supportFragmentManager.beginTransaction().remove(fragment)
        top?.let { transaction.show(it) }
        transaction.commit()
        (top as? OnSubFragmentVisibleListener)?.onVisibleAgain()
    }

    fun goBack() = finish()

    fun setBottomBarVisibility(visibility: Int) {
        findViewById<View>(R.id.bottomBar)!!.visibility = visibility
    }

    fun setTitleBar(
        leftButton: AMSTitleBar.LeftButtonType,
        fragment: Fragment,
    ) {
        val titleBar = findViewById<AMSTitleBar>(R.id.titleBar)!!
        titleBar.setLeftButton(leftButton)
        titleBar.leftButton.setOnClickListener { (fragment as? BaseFragment<*, *, *>)?.handleBackPress() }
    }
}
