// Stand-in for the DataBindingComponent interface that the Android build generates for data
// binding (in no artifact): the app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
