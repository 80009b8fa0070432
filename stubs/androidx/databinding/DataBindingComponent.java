/* Stand-in for androidx.databinding's runtime (not served by Maven Central): the component passed through the bindings. */
package androidx.databinding;

public interface DataBindingComponent {
}
