/*
 * Fills the spender-side map info card from one Job: the customer's avatar URL and short name, and
 * the job price shown with a dollar sign. Four views are found by binding tag and four more by
 * resource id; only the avatar, name and price views are written during a pass. setCurrJob or
 * setVariable stores the job, marks a dirty bit and schedules executeBindings, which copies the
 * values across. A lock on this guards the dirty bits, which the setters share with the pass.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.AvatarImageView;
import shop.development.app.mobilehero.view.Chronometer;

public class MapJobInfoSpenderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps four untagged views, including the cancel and contact views, to binding indexes 4
        // to 7 so that mapBindings can locate them by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerAvatarAndName, 4);
        sViewsWithIds.put(R.id.timerTextView, 5);
        sViewsWithIds.put(R.id.contactHero, 6);
        sViewsWithIds.put(R.id.cancelJob, 7);
    }
    @NonNull
    public final AvatarImageView avatarView;
    @NonNull
    public final TextView cancelJob;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView contactHero;
    @NonNull
    public final LinearLayout containerAvatarAndName;
    @NonNull
    public final TextView jobPrise;
    @NonNull
    public final TextView name;
    @NonNull
    public final Chronometer timerTextView;
    @Nullable
    private Job mCurrJob;
    /**
     * All ones at first keeps the binding pending until its first pass; after that, 0x1 flags a
     * new job and 0x2 a full redraw.
     */
    private long mDirtyFlags = -1L;

    public MapJobInfoSpenderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Indexes 0 to 3 are the tagged card, avatar, name and price views, and their tags are
        // cleared after the casts; the id-mapped views are left as they are.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarView = (AvatarImageView) bindings[1];
        this.avatarView.setTag(null);
        this.cancelJob = (TextView) bindings[7];
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.contactHero = (TextView) bindings[6];
        this.containerAvatarAndName = (LinearLayout) bindings[4];
        this.jobPrise = (TextView) bindings[3];
        this.jobPrise.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.timerTextView = (Chronometer) bindings[5];
        setRootTag(root);
        // Starts the first pass with no job set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 4, the current job, is handled; other ids return false, and a non-Job value for
        // id 4 fails at the cast.
        switch (variableId) {
            // currJob variable id
            case 4:
                setCurrJob((Job) variable);
                return true;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCurrJob(@Nullable Job currJob) {
        // Only the flag change is inside the lock.
        this.mCurrJob = currJob;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public Job getCurrJob() {
        return mCurrJob;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Nothing inside the Job is observed, so a price change in the same object appears only
        // after setCurrJob or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags together means a job set mid-pass marks new work for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Job currJob = mCurrJob;
        float currJobPrice = 0f;
        java.lang.String currJobPrise = null;
        java.lang.String customerAvatarUrl = null;
        java.lang.String customerShortName = null;
        shop.development.app.mobilehero.moduls.models.Job.JobUser customer = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // The price stays 0 when the job is null, so the card then reads "$0.0" rather than
            // being blank. Float concatenation adds a decimal part: a price of 12.5 gives "$12.5"
            // and a price of 10 gives "$10.0".
            if (currJob != null) {
                // read currJob.price
                currJobPrice = currJob.getPrice();
                // read currJob.customer
                customer = currJob.getCustomer();
            }

            // read ("$") + (currJob.price)
            currJobPrise = ("$") + (currJobPrice);
            // A null customer leaves the short name and avatar URL null.
            if (customer != null) {
                // read currJob.customer.shortName
                customerShortName = customer.getShortName();
                // read currJob.customer.avatarUrl
                customerAvatarUrl = customer.getAvatarUrl();
            }
        }
        // Any dirty bit rewrites all three bound views; the cancel, contact and timer views are
        // never written here.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindImageUrl(this.avatarView, customerAvatarUrl);
            TextViewBindingAdapter.setText(this.jobPrise, currJobPrise);
            TextViewBindingAdapter.setText(this.name, customerShortName);
        }
    }

    @NonNull
    public static MapJobInfoSpenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MapJobInfoSpenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the spender layout with the given parent and attach choice and
        // returns the binding.
        return DataBindingUtil.<MapJobInfoSpenderBinding>inflate(inflater, R.layout.map_job_info_spender, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static MapJobInfoSpenderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MapJobInfoSpenderBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull DataBindingComponent bindingComponent) {
        // Inflated unattached, then passed through bind for the tag check.
        return bind(inflater.inflate(R.layout.map_job_info_spender, null, false), bindingComponent);
    }

    @NonNull
    public static MapJobInfoSpenderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MapJobInfoSpenderBinding bind(@NonNull View view,
                                                @NonNull DataBindingComponent bindingComponent) {
        // A root lacking this layout's tag causes a RuntimeException that names the tag it had.
        if (!"layout/map_job_info_spender_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MapJobInfoSpenderBinding(bindingComponent, view);
    }
}
