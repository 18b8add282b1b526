// Stand-in for the base library's AMSTitleBar (not served): a bar whose left button shows per LeftButtonType.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

class AMSTitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    enum class LeftButtonType { BACK, NONE }

    val leftButton = Button(context).apply {
        text = "Back"
        visibility = GONE
    }

    init {
        addView(leftButton)
    }

    fun setLeftButton(type: LeftButtonType) {
        leftButton.visibility = if (type == LeftButtonType.BACK) VISIBLE else GONE
    }
}
