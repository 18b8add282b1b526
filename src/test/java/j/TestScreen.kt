/*
 * A minimal BaseFragment for the tests: the binding wraps a fresh empty FrameLayout, the
 * repository is one SplashRepository kept in a field so tests can compare it with the view
 * model's, the view model class is SplashViewModel, and setups counts onSetup calls. A non-null
 * fromBottom is stored as the FROM_BOTTOM argument; null sets no arguments.
 */
package j

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.paging.SplashViewModel
import app.royalemaide.android.network.API
import l.SplashRepository
import p.HomeVisibilityMarker

/** A screen as the app's own screens are made: binding over a plain view, splash repository and view model. */
open class TestScreen(fromBottom: Boolean? = null) : BaseFragment<SplashViewModel, TestScreen.Binding, SplashRepository>() {
    class Binding(override val root: View) : ViewBinding

    val repository = SplashRepository()
    var setups = 0

    init {
        if (fromBottom != null) arguments = Bundle().apply { putBoolean(API.FROM_BOTTOM, fromBottom) }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = Binding(FrameLayout(inflater.context))

    override fun createRepository() = repository

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun onSetup() {
        setups++
    }
}

class MarkedScreen : TestScreen(), HomeVisibilityMarker
