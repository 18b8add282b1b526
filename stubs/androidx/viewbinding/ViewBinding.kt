// Stand-in for androidx.viewbinding.ViewBinding (not served by the registry): a screen's view binding.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
