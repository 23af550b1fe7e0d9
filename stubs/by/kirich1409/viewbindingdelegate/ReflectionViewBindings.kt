// Stand-in for the reflection form of viewbindingpropertydelegate (the -full artifact), which no
// registry serves: finds the binding class's static bind(View) and hands it to the served
// no-reflection delegate.
package by.kirich1409.viewbindingdelegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> Fragment.viewBinding(): ViewBindingProperty<Fragment, T> {
    val bind = T::class.java.getMethod("bind", View::class.java)
    return viewBinding({ view: View -> bind.invoke(null, view) as T })
}
