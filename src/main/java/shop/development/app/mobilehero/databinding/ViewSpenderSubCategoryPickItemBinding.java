/*
 * Shows a subcategory in a pick item, writing its image URL to a square image view and its name to
 * a text view. It follows the same life cycle as the main-category pick binding: static inflate or
 * bind, then a constructor that maps three views, clears their tags and queues a full bind.
 * setCategory stores the model, sets dirty bit 0x1 and requests a rebind without observing the
 * model. Unlike that layout, executeBindings substitutes the text "unknown" when the name is null,
 * so this method never hands null to the name view.
 */
package shop.development.app.mobilehero.databinding;

import android.view.View;

public class ViewSpenderSubCategoryPickItemBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final shop.development.app.mobilehero.view.RelativePaddingSquareImageView categoryImageView;
    private final android.widget.TextView nameView;
    private final android.widget.LinearLayout rootLayout;
    private shop.development.app.mobilehero.moduls.models.SubCategoryModel mCategory;
    /**
     * Bit 0x1 marks a new category and 0x2 a full refresh; the constructor swaps the initial -1
     * for 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewSpenderSubCategoryPickItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 tracked views: 0 is the root, 1 the image and 2 the name.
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
                // 0x2 satisfies every 0x3 test below, so the name falls back to "unknown" on the
                // first bind when no category has been set.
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
            // Id 3 is the only accepted variable; any other id returns false.
            case 3 :
                setCategory((shop.development.app.mobilehero.moduls.models.SubCategoryModel) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setCategory(shop.development.app.mobilehero.moduls.models.SubCategoryModel Category) {
        // No observation is registered, so a name changed inside the same model appears only after
        // setCategory is called again.
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public shop.development.app.mobilehero.moduls.models.SubCategoryModel getCategory() {
        return mCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so bits set during binding survive for the next
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String nameViewName = null;
        shop.development.app.mobilehero.moduls.models.SubCategoryModel Category = mCategory;
        java.lang.String name = null;
        boolean categoryGetNameNull = false;
        java.lang.String ImageUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (Category != null) {
                    // read category.getName()
                    name = Category.getName();
                    // read category.getImageUrl()
                    ImageUrl = Category.getImageUrl();
                }
            // Evaluated even when Category is null, because name then stays null; a category
            // without a name and no category at all both make this true.
            categoryGetNameNull = (name) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(categoryGetNameNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Chooses the displayed text: a name of "Rings" is shown as is, while a null name becomes
        // "unknown".
        if ((dirtyFlags & 0x3L) != 0) {

                // read category.getName() == null ? "unknown" : name
                nameViewName = ((categoryGetNameNull) ? ("unknown") : (name));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image URL itself has no fallback and may reach the adapter as null.
            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.categoryImageView, ImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, nameViewName);
        }
    }

    public static ViewSpenderSubCategoryPickItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewSpenderSubCategoryPickItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewSpenderSubCategoryPickItemBinding)android.databinding.DataBindingUtil.<ViewSpenderSubCategoryPickItemBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.view_spender_sub_category_pick_item, root, attachToRoot, bindingComponent);
    }
    public static ViewSpenderSubCategoryPickItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewSpenderSubCategoryPickItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the caller must attach the returned root view.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.view_spender_sub_category_pick_item, null, false), bindingComponent);
    }
    public static ViewSpenderSubCategoryPickItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewSpenderSubCategoryPickItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any view without this layout's tag, including one whose tag an earlier bind
        // has already cleared.
        if (!"layout/view_spender_sub_category_pick_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSpenderSubCategoryPickItemBinding(bindingComponent, view);
    }
}
