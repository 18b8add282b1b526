package app.royalemaide.android

import androidx.fragment.app.FragmentActivity

/** The app's start: screens are added into its [R.id.fragmentContainer]. */
class MainActivity : FragmentActivity(R.layout.activity_main)
