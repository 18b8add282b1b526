/*
 * Starts MainActivity under Robolectric and checks that its layout shows the fragment container.
 */
package app.royalemaide.android

import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsFragmentContainer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // isShown needs the view and every ancestor visible and attached to a window.
        assertTrue(activity.findViewById<FrameLayout>(R.id.fragmentContainer)!!.isShown)
    }
}
