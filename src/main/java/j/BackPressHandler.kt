package j

import androidx.activity.OnBackPressedCallback

/** Hands the activity's back presses to [fragment]. */
class BackPressHandler(
    private val fragment: BaseFragment<*, *, *>,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = fragment.handleBackPress()
}
