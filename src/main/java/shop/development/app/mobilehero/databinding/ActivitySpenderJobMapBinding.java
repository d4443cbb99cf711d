/*
 * Binds the spender job-map activity layout. It locates the root RelativeLayout, the app bar, the
 * toolbar, the info layout, the status text and an included job-info layout, and it holds one Job
 * variable. Setting the job marks flag 0x2 and schedules a rebind; executeBindings then passes the
 * job to the included binding and flushes that binding's pending work. A change reported by the
 * included binding marks flag 0x1, and invalidateAll resets the flags to 0x4. hasPendingBindings
 * is therefore true when either this object or the include has dirty state. Instances come from
 * the static inflate and bind factories, which require the layout's root tag.
 */
package shop.development.app.mobilehero.databinding;

import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;

public class ActivitySpenderJobMapBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: index 0 is the root, 1 is the included layout, and 2 to 5 are the
        // views found by id.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        // Declares that the root at slot 0 contains one include of map_job_info_spender, and that
        // its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"map_job_info_spender"},
            new int[] {1},
            new int[] {R.layout.map_job_info_spender});
        // Maps view ids to the slots the constructor reads; for example, the appbar_toolbar id
        // goes to slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar_toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.infoLayout, 4);
        sViewsWithIds.put(R.id.earnerStatus, 5);
    }
    // views
    public final android.support.design.widget.AppBarLayout appbarToolbar;
    public final android.widget.TextView earnerStatus;
    public final android.widget.LinearLayout infoLayout;
    public final MapJobInfoSpenderBinding jobInfoMap;
    private final android.widget.RelativeLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolbarLayout;
    // variables
    private Job mCurrJob;

    public ActivitySpenderJobMapBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; local field 0 is the included jobInfoMap
        // binding, handled in onFieldChange.
        super(bindingComponent, root, 1);
        // Walks the view tree once and returns the views and the include binding at the indices
        // set in the static block, so the casts below must match those indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appbarToolbar = (android.support.design.widget.AppBarLayout) bindings[2];
        this.earnerStatus = (android.widget.TextView) bindings[5];
        this.infoLayout = (android.widget.LinearLayout) bindings[4];
        this.jobInfoMap = (MapJobInfoSpenderBinding) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced by 0x4 and a first full bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped; this loses
                // nothing, because 0x4 alone makes executeBindings pass on the current job.
                mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        jobInfoMap.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (jobInfoMap.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;
            // Only variable id 4 is accepted; any other id leaves the state unchanged and returns
            // false.
            if (4 == variableId) {
                setCurrJob((Job) variable);
            }
            else {
                variableSet = false;
            }
        
        return variableSet;
    }

    public void setCurrJob(Job CurrJob) {
        this.mCurrJob = CurrJob;
        synchronized(this) {
            // Flag 0x2 records a new job reference; the lock guards the flags against the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public Job getCurrJob() {
        return mCurrJob;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeJobInfoMap((MapJobInfoSpenderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJobInfoMap(MapJobInfoSpenderBinding JobInfoMap, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets flag 0x1; any other id returns false and causes no rebind.
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            // Takes and clears the flags under the lock, so any change made after this point sets
            // new bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Job currJob = mCurrJob;


        // Mask 0x6 covers a job change (0x2) and a full invalidation (0x4). A change reported only
        // by the include (0x1) skips setting the job again but still flushes the include below.
        if ((dirtyFlags & 0x6L) != 0) {

                // read currJob
                jobInfoMap.setCurrJob(currJob);
        }
        // Runs the include's bindings synchronously inside this pass instead of waiting for its
        // own scheduled rebind.
        jobInfoMap.executePendingBindings();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jobInfoMap
        flag 1 (0x2L): currJob
        flag 2 (0x4L): null
    flag mapping end*/
    public static ActivitySpenderJobMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySpenderJobMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivitySpenderJobMapBinding)android.databinding.DataBindingUtil.inflate(inflater, shop.development.app.mobilehero.R.layout.activity_spender_job_map, root, attachToRoot, bindingComponent);
    }
    public static ActivitySpenderJobMapBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySpenderJobMapBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.activity_spender_job_map, null, false), bindingComponent);
    }
    public static ActivitySpenderJobMapBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySpenderJobMapBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag, such as the root of another layout, is
        // rejected with a RuntimeException.
        if (!"layout/activity_spender_job_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySpenderJobMapBinding(bindingComponent, view);
    }
}
