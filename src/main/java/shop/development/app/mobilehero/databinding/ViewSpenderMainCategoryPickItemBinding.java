/*
 * Shows a main category in a pick item: its image URL goes to a square image view and its name to
 * a text view. Instances come from the static inflate and bind methods; the constructor maps the
 * root and two child views, clears their tags and queues a full bind. setCategory stores the
 * model, sets dirty bit 0x1 and requests a rebind without observing the model, so later changes
 * inside it are not picked up until it is set again. executeBindings snapshots and clears the
 * dirty bits, then writes both values.
 */
package shop.development.app.mobilehero.databinding;

import android.view.View;

public class ViewSpenderMainCategoryPickItemBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final shop.development.app.mobilehero.view.RelativePaddingSquareImageView categoryImageView;
    /**
     * The name view is not exposed as a public field; its text comes from the bound category.
     */
    private final android.widget.TextView nameView;
    private final android.widget.LinearLayout rootLayout;
    private shop.development.app.mobilehero.moduls.models.MainCategoryModel mCategory;
    /**
     * Bit 0x1 means a new category and 0x2 a full refresh; -1 holds until the constructor's
     * invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewSpenderMainCategoryPickItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 tracked views: 0 is the root, 1 the image and 2 the name, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.categoryImageView = (shop.development.app.mobilehero.view.RelativePaddingSquareImageView) bindings[1];
        this.categoryImageView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh: 0x2 passes the 0x3 test in executeBindings, so both views are
                // rebound even with no category set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 3 maps to setCategory, and setCategory passes the same id to
            // notifyPropertyChanged.
            case 3 :
                setCategory((shop.development.app.mobilehero.moduls.models.MainCategoryModel) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setCategory(shop.development.app.mobilehero.moduls.models.MainCategoryModel Category) {
        // The model is stored without updateRegistration, which is why onFieldChange always
        // returns false.
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public shop.development.app.mobilehero.moduls.models.MainCategoryModel getCategory() {
        return mCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together keeps a change that arrives during binding for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String ImageUrl = null;
        shop.development.app.mobilehero.moduls.models.MainCategoryModel Category = mCategory;
        java.lang.String name = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null category leaves both values null, and null is then passed to the image
                // adapter and the text view.
                if (Category != null) {
                    // read category.getName()
                    name = Category.getName();
                    // read category.getImageUrl()
                    ImageUrl = Category.getImageUrl();
                }
        }
        // The same 0x3 test as above; for example, flags of 0x1 after setCategory give 0x1 & 0x3 =
        // 1, so the views update.
        if ((dirtyFlags & 0x3L) != 0) {

            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.categoryImageView, ImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, name);
        }
    }

    public static ViewSpenderMainCategoryPickItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewSpenderMainCategoryPickItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewSpenderMainCategoryPickItemBinding)android.databinding.DataBindingUtil.<ViewSpenderMainCategoryPickItemBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.view_spender_main_category_pick_item, root, attachToRoot, bindingComponent);
    }
    public static ViewSpenderMainCategoryPickItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewSpenderMainCategoryPickItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent; attaching the root view is up to the caller.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.view_spender_main_category_pick_item, null, false), bindingComponent);
    }
    public static ViewSpenderMainCategoryPickItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewSpenderMainCategoryPickItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted, and the constructor clears it, so a
        // second bind on the same view throws.
        if (!"layout/view_spender_main_category_pick_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSpenderMainCategoryPickItemBinding(bindingComponent, view);
    }
}
