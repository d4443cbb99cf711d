package android.databinding;

import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Resource lookups for generated bindings that resolve values while binding.
 */
public class DynamicUtil {

    public static int getColorFromResource(View root, int resourceId) {
        return ContextCompat.getColor(root.getContext(), resourceId);
    }
}
