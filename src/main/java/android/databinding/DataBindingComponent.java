package android.databinding;

/**
 * Gives bindings the instances of non-static binding adapters. This app's adapters
 * (utils.BindingAdapters) are all static, so no member is needed; the 1.3.1 runtime refers to
 * this type but does not ship it.
 */
public interface DataBindingComponent {
}
