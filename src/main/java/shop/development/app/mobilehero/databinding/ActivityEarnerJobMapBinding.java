/*
 * Binds the earner job-map activity layout by putting its root, app bar, toolbar, two swipe
 * buttons and one included job-info binding into fields, then passes the current Job down to that
 * included binding. A bitmask tracks pending work: bit 1 means the included binding reported a
 * change, bit 2 means a new job was set, and bit 4 means a full invalidation. Setters set bits and
 * request a rebind. executeBindings later reads and clears the mask under the lock, and it pushes
 * the job only when bit 2 or bit 4 is set. Callers get instances through the inflate and bind
 * factories, which check the root view tag before construction.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.view.SwipeButton;

public class ActivityEarnerJobMapBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appbarToolbar;
    @NonNull
    public final MapJobInfoEarnerBinding jobInfoMap;
    private Job mCurrJob;
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final SwipeButton swipeButtonComplete;
    @NonNull
    public final SwipeButton swipeButtonStart;
    @NonNull
    public final Toolbar toolbarLayout;

    static {
        // The include sits under root slot 0 and its binding fills slot 1 of the 6-slot array that
        // the constructor reads.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"map_job_info_earner"}, new int[]{1}, new int[]{R.layout.map_job_info_earner});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions take slots 2 to 5, and each slot matches a cast
        // in the constructor.
        sViewsWithIds.put(R.id.appbar_toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.swipeButtonStart, 4);
        sViewsWithIds.put(R.id.swipeButtonComplete, 5);
    }

    public ActivityEarnerJobMapBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appbarToolbar = (AppBarLayout) bindings[2];
        this.jobInfoMap = (MapJobInfoEarnerBinding) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.swipeButtonComplete = (SwipeButton) bindings[5];
        this.swipeButtonStart = (SwipeButton) bindings[4];
        this.toolbarLayout = (Toolbar) bindings[3];
        setRootTag(root);
        // Runs the first pass so the include receives the job even while it is still null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces any pending bits, but 4 alone still passes the (dirtyFlags
            // & 6) test, so the job is pushed again.
            this.mDirtyFlags = 4;
        }
        // The included binding is marked dirty too, so its own views refresh and not only its job
        // value.
        this.jobInfoMap.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // This check runs outside the lock, and pending work in the include also counts as pending
        // here.
        if (this.jobInfoMap.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 4 is the currJob variable, the same id that setCurrJob notifies. Any other id
            // returns false so the caller knows it was not taken.
            case 4:
                setCurrJob((Job) variable);
                return variableSet;
            default:
                return false;
        }
    }

    public void setCurrJob(@Nullable Job CurrJob) {
        this.mCurrJob = CurrJob;
        synchronized (this) {
            // Bit 2 ensures that the next executeBindings forwards the new job to jobInfoMap.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public Job getCurrJob() {
        return this.mCurrJob;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeJobInfoMap((MapJobInfoEarnerBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeJobInfoMap(MapJobInfoEarnerBinding JobInfoMap, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a whole-object change, sets bit 1. Bit 1 is outside mask 6, so it
            // flushes the include without pushing the job again.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking the snapshot and clearing the mask together means a setter that runs after
            // this point schedules a new pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Job currJob = this.mCurrJob;
        // Mask 6 is bits 2 and 4. For example, after setCurrJob the mask is 2, and 2 & 6 = 2, so
        // the job is pushed. After only an include change the mask is 1, and 1 & 6 = 0, so the
        // push is skipped.
        if ((dirtyFlags & 6) != 0) {
            this.jobInfoMap.setCurrJob(currJob);
        }
        // Runs every time so the include's own pending changes are applied in this same pass.
        this.jobInfoMap.executePendingBindings();
    }

    @NonNull
    public static ActivityEarnerJobMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEarnerJobMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityEarnerJobMapBinding) DataBindingUtil.inflate(inflater, R.layout.activity_earner_job_map, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityEarnerJobMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEarnerJobMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add the root view
        // itself.
        return bind(inflater.inflate(R.layout.activity_earner_job_map, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityEarnerJobMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEarnerJobMapBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of variant 0 of this layout. Any other tag, including null,
        // throws.
        if ("layout/activity_earner_job_map_0".equals(view.getTag())) {
            return new ActivityEarnerJobMapBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
