// Stand-in: androidx ViewBinding is not on Maven Central; the same one-method contract.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

/** Same contract as androidx.databinding:viewbinding (not on Maven Central). */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
