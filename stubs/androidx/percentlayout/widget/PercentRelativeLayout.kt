// Stand-in for androidx.percentlayout's PercentRelativeLayout, which no registry serves: the app
// only uses it as a RelativeLayout in one layout.
package androidx.percentlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class PercentRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
