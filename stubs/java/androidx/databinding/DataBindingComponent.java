// Stand-in for androidx.databinding.DataBindingComponent (not served by the registry): only the members this app calls.
package androidx.databinding;

/**
 * Holder of instance binding adapters. The app declares none, so the interface has no methods and
 * bindings are built with a null component unless one is passed.
 */
public interface DataBindingComponent {
}
