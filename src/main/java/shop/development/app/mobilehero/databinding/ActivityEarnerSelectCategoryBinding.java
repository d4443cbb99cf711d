/*
 * Ties the activity_earner_select_category layout to typed view fields without binding any data.
 * The constructor takes its views from mapBindings, which fills an array at the slot numbers given
 * in sViewsWithIds, with the root at slot 0. All the inflate and bind factories end in that
 * constructor, and bind first checks the root's tag. The dirty flag is set by invalidateAll and
 * cleared by executeBindings under the same lock, so hasPendingBindings is true only between those
 * two calls.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;

import shop.development.app.mobilehero.R;

/**
 * Binding for activity_earner_select_category. The layout binds no variables: every view is
 * reached by id only.
 */
public class ActivityEarnerSelectCategoryBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. For example, R.id.gridView goes
     * to slot 6, which the constructor casts to GridView; the root uses slot 0 and has no entry
     * here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.skills_left, 4);
        sViewsWithIds.put(R.id.button_next, 5);
        sViewsWithIds.put(R.id.gridView, 6);
    }
    // views
    public final android.support.design.widget.AppBarLayout appbarToolbar;
    public final shop.development.app.mobilehero.view.LoadingButton buttonNext;
    public final android.widget.GridView gridView;
    /**
     * The root RelativeLayout is private because it has no id.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView skillsLeft;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.RelativeLayout toolbarLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityEarnerSelectCategoryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // No observed fields.
        super(bindingComponent, root, 0);
        // 7 is the slot count: the root at 0 plus the six ids at 1 to 6. A smaller count would
        // leave the highest slots unfilled.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appbarToolbar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.buttonNext = (shop.development.app.mobilehero.view.LoadingButton) bindings[5];
        this.gridView = (android.widget.GridView) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag from the root before setRootTag stores this binding, so the root
        // no longer carries the layout name.
        this.mboundView0.setTag(null);
        this.skillsLeft = (android.widget.TextView) bindings[4];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.toolbarLayout = (android.widget.RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used since nothing is bound; any non-zero value makes
                // hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later rather than running it now.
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

    /**
     * Returns false for every id, which tells the caller that no variable was set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Returns false for every change, since the super constructor was given 0 observed fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means a flag set by invalidateAll after the
        // clear is kept for the next run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing is bound.
    }
    /**
     * Uses the default component; the three-argument inflate and both single-argument overloads
     * all pass it on.
     */
    public static ActivityEarnerSelectCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEarnerSelectCategoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the layout is added to root; with false, root only supplies the
        // layout params.
        return android.databinding.DataBindingUtil.<ActivityEarnerSelectCategoryBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.activity_earner_select_category, root, attachToRoot, bindingComponent);
    }
    public static ActivityEarnerSelectCategoryBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEarnerSelectCategoryBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the view is not attached and its layout params come only
        // from its own XML. bind then checks its tag.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.activity_earner_select_category, null, false), bindingComponent);
    }
    public static ActivityEarnerSelectCategoryBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEarnerSelectCategoryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_earner_select_category is accepted. Any other tag throws.
        if (!"layout/activity_earner_select_category_0".equals(view.getTag())) {
            // The constructor sets the root's tag to null, so binding the same view a second time
            // also ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEarnerSelectCategoryBinding(bindingComponent, view);
    }
}
