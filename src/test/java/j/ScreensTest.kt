/*
 * Drives TestScreen fragments in HomeActivity, MainActivity and AuthActivity under Robolectric to
 * pin down BaseFragment's navigation: back presses, screens added from a screen, and the title
 * bar's back button. Transactions made with commit run later on the main looper, so each step is
 * followed by idle before its checks; startWith adds the first screen with commitNow instead.
 */
package j

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.royalemaide.android.MainActivity
import app.royalemaide.android.R
import app.royalemaide.android.ui.activities.AuthActivity
import app.royalemaide.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.NetworkViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <A : FragmentActivity> start(activity: Class<A>) = Robolectric.buildActivity(activity).setup().get()

    private fun <A : FragmentActivity> startWith(
        activity: Class<A>,
        screen: TestScreen,
    ) = start(activity).also {
        it.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, screen).commitNow()
    }

    @Test
    fun backPressInHomeActivityRemovesTheTopScreenAndSetsTheBottomBar() {
        // Per case: a MarkedScreen underneath must leave the bottom bar gone once the top screen
        // is removed, and a plain TestScreen must leave it visible.
        for ((under, bottomBar) in listOf(MarkedScreen() to View.GONE, TestScreen() to View.VISIBLE)) {
            val activity = start(HomeActivity::class.java)
            // The bar starts opposite to the expected value, so the later check passes only if the
            // back press sets it.
            activity.setBottomBarVisibility(if (bottomBar == View.GONE) View.VISIBLE else View.GONE)
            // Neither top screen comes from the bottom bar (FROM_BOTTOM false or unset), so Back
            // removes it instead of finishing.
            val top = if (bottomBar == View.GONE) TestScreen(fromBottom = false) else TestScreen()
            activity.addFragment(under)
            idle()
            activity.addFragment(top)
            idle()
            assertTrue(under.isHidden)
            // Setup ran once for the covered screen here, whereas outside HomeActivity it is
            // expected not to run at all.
            assertEquals(1, under.setups)
            // The activity-scoped NetworkViewModel's connectivity data must have an observer once
            // screens are added.
            assertTrue(ViewModelProvider(activity)[NetworkViewModel::class.java].networkConnection.hasActiveObservers())

            under.handleBackPress() // hidden: nothing happens
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            // One dispatcher press removes only the top screen and shows the one beneath, with the
            // bar set for it.
            assertFalse(top.isAdded)
            assertTrue(under.isVisible)
            assertEquals(bottomBar, activity.findViewById<View>(R.id.bottomBar)!!.visibility)

            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertFalse(under.isAdded)
        }
    }

    @Test
    fun backPressFromBottomLeavesTheActivity() {
        // A screen marked FROM_BOTTOM true makes Back finish the activity instead of removing the
        // screen.
        val home = start(HomeActivity::class.java)
        home.addFragment(TestScreen(fromBottom = true))
        idle()
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)

        // Over a back-stack entry, so that only the screen's callback can finish MainActivity.
        val first = TestScreen()
        val main = startWith(MainActivity::class.java, first)
        first.addFragment(TestScreen(fromBottom = true))
        idle()
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun addFragmentOutsideHomeActivityStacksOverFragmentContainer() {
        for (activity in listOf(MainActivity::class.java, AuthActivity::class.java)) {
            val first = TestScreen()
            val started = startWith(activity, first)
            val next = TestScreen()
            first.addFragment(next)
            idle()
            assertEquals(R.id.fragmentContainer, next.id)
            assertEquals(1, started.supportFragmentManager.backStackEntryCount)
            assertEquals(0, first.setups + next.setups)
        }
    }

    @Test
    fun titleBarBackButtonRemovesTheScreen() {
        val activity = start(HomeActivity::class.java)
        val screen = TestScreen()
        activity.addFragment(screen)
        idle()
        screen.configureTitleBar(AMSTitleBar.LeftButtonType.BACK, screen)
        val button = activity.findViewById<AMSTitleBar>(R.id.titleBar)!!.leftButton
        assertTrue(button.isShown)
        button.performClick()
        idle()
        assertFalse(screen.isAdded)
    }
}
