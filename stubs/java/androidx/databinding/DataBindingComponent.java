// Stand-in for the AndroidX data-binding runtime: the (normally generated) binding component type.
package androidx.databinding;

public interface DataBindingComponent {
}
