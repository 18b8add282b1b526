/*
 * Shows screens in fragmentContainer of activity_main; each added screen also goes on the back
 * stack, so a back press removes it again.
 */
package app.royalemaide.android.ui.activities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.royalemaide.android.R

class AuthActivity : FragmentActivity(R.layout.activity_main) {
    fun addFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }
}
