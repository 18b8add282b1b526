package j

import androidx.activity.OnBackPressedCallback

/** Hands the activity's back presses to [fragment]; [slot] is the index its caller passes. */
class BackPressHandler(
    private val fragment: BaseFragment<*, *, *>,
    val slot: Int,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = fragment.handleBackPress()
}
