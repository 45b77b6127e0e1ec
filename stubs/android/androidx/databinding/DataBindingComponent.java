package androidx.databinding;

/**
 * Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime is not served
 * here). The app declares no binding adapters, so the component has no members.
 */
public interface DataBindingComponent {
}
