/*
 * Binds the select-sub-category layout, whose root includes a child layout with its own binding,
 * to a MainCategoryModel that is passed on as that child's category. setMainCategory stores the
 * model, sets a dirty bit and requests a rebind; invalidateAll sets another bit and invalidates
 * the child too. executeBindings clears the flags under the object lock, hands the model to the
 * child when needed, and then always flushes the child's own pending bindings, so parent and child
 * update in one pass. hasPendingBindings likewise reports work pending in either one.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.MainCategoryModel;

public class ActivitySelectSubCategoryBinding extends ViewDataBinding {
    /**
     * The six entries match the six binding slots; only slot 0, the root, holds an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The included layout's binding object is placed in slot 1, which the constructor reads as
        // mainCatecory.
        sIncludes.setIncludes(0, new String[]{"view_spender_main_category_pick_item"}, new int[]{1},
                new int[]{R.layout.view_spender_main_category_pick_item});
        sViewsWithIds.put(R.id.appbar_toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.sub_category_recyclerView, 5);
    }

    public final AppBarLayout appbarToolbar;
    public final ViewSpenderMainCategoryPickItemBinding mainCatecory;
    public final ProgressBar progressBar;
    public final RecyclerView subCategoryRecyclerView;
    public final Toolbar toolbarLayout;
    private final RelativeLayout mboundView0;
    private MainCategoryModel mMainCategory;
    /**
     * Bit 0x1 is a change reported for the child binding, 0x2 is a new model and 0x4 is a full
     * invalidation. Starting at -1 marks everything as pending until the first pass.
     */
    private long mDirtyFlags = -1;

    public ActivitySelectSubCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appbarToolbar = (AppBarLayout) bindings[2];
        this.mainCatecory = (ViewSpenderMainCategoryPickItemBinding) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.subCategoryRecyclerView = (RecyclerView) bindings[5];
        this.toolbarLayout = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivitySelectSubCategoryBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                           boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelectSubCategoryBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                           boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySelectSubCategoryBinding>inflate(inflater,
                R.layout.activity_select_sub_category, root, attachToRoot, bindingComponent);
    }

    public static ActivitySelectSubCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelectSubCategoryBinding inflate(LayoutInflater inflater,
                                                           DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_select_sub_category, null, false),
                bindingComponent);
    }

    public static ActivitySelectSubCategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelectSubCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_select_sub_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivitySelectSubCategoryBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidating the child as well makes a full invalidation refresh the included views, not
        // only this layout's own views.
        mainCatecory.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after this binding's own flags, so work queued only in the included
        // layout still counts as pending.
        if (mainCatecory.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 10 is the only accepted variable id; any other id returns false without changing any
            // state.
            case 10:
                setMainCategory((MainCategoryModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMainCategory(MainCategoryModel MainCategory) {
        // No listener is registered on the model, so changes inside it mark nothing dirty here;
        // only another setMainCategory call does. A null model is passed on to the child as null.
        this.mMainCategory = MainCategory;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public MainCategoryModel getMainCategory() {
        return mMainCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMainCatecory((ViewSpenderMainCategoryPickItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMainCatecory(ViewSpenderMainCategoryPickItemBinding MainCatecory, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1; any other field id returns false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainCategoryModel mainCategory = mMainCategory;

        // Mask 0x6 covers a new model or a full invalidation, so bit 0x1 alone skips setCategory,
        // but the flush below still runs. Example: the flags are 0x4 after construction, and 0x4 &
        // 0x6 is 4, so the child receives the model, which is null if none was set.
        if ((dirtyFlags & 0x6L) != 0) {
            mainCatecory.setCategory(mainCategory);
        }
        // Runs on every pass, outside the flag check, so the child's bindings are applied now
        // rather than waiting for the child's own scheduled pass.
        mainCatecory.executePendingBindings();
    }
}
