/*
 * Checks the ViewModelFactory that builds screen view models from a repository: a screen added to
 * MainActivity gets a view model holding its own repository instance, and the factory hands the
 * given repository to login and profile view models.
 */
package j

import app.paging.AttributeViewModel
import app.paging.CartViewModel
import app.paging.LoginViewModel
import app.paging.ProfileViewModel
import app.paging.SplashViewModel
import app.royalemaide.android.MainActivity
import app.royalemaide.android.R
import l.LoginRepository
import l.ProfileRepository
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {
    @Test
    fun screenGetsItsViewModelWithItsRepository() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = TestScreen()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, screen).commitNow()
        assertSame(screen.repository, screen.viewModel.repository)
    }

    @Test
    fun factoryBuildsKnownViewModelsAndRefusesTheRest() {
        val login = LoginRepository()
        assertSame(login, ViewModelFactory(login).create(LoginViewModel::class.java).repository)
        val profile = ProfileRepository()
        assertSame(profile, ViewModelFactory(profile).create(ProfileViewModel::class.java).repository)

        // Wrong pairings fail differently: a SplashViewModel from a login repository and a
        // CartViewModel both give ClassCastException, while AttributeViewModel, which takes an
        // AdminInterface, gives IllegalArgumentException.
        assertThrows(ClassCastException::class.java) { ViewModelFactory(login).create(SplashViewModel::class.java) }
        assertThrows(ClassCastException::class.java) { ViewModelFactory(login).create(CartViewModel::class.java) }
        assertThrows(IllegalArgumentException::class.java) { ViewModelFactory(login).create(AttributeViewModel::class.java) }
    }
}
