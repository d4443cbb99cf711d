/*
 * Shows one Job on a card: the customer's avatar URL, the customer's full name and the job
 * address. inflate or bind check the root tag and map the four tagged views. setJob or setVariable
 * stores the job, marks a dirty bit and schedules a rebind, and executeBindings later reads the
 * job and writes all three values. A lock on this guards the dirty bits, which the setters and the
 * binding pass share.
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
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.AvatarImageView;

public class JobInfoLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final AvatarImageView avatarView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView name;
    @NonNull
    private final TextView address;
    @Nullable
    private Job mJob;
    /**
     * Bit 0x1 marks a replaced job and bit 0x2 a full redraw. The starting value of all ones keeps
     * hasPendingBindings true until the first binding pass clears it.
     */
    private long mDirtyFlags = -1L;

    public JobInfoLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Finds four views by their binding tags, with the card root at index 0; with no id table
        // nothing else is collected. Each tag is cleared once its view is cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatarView = (AvatarImageView) bindings[1];
        this.avatarView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.address = (TextView) bindings[3];
        this.address.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 0x2 alone makes executeBindings redraw every
            // view.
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
        // Only id 8, the job, is accepted; other ids return false so the caller can tell this
        // layout lacks that variable. A non-Job value for id 8 fails with ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            // job variable id
            case 8:
                setJob((Job) variable);
                return true;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setJob(@Nullable Job Job) {
        this.mJob = Job;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 8, then schedules executeBindings instead of writing the
        // views here.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public Job getJob() {
        return mJob;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so edits inside a Job after setJob leave the views stale until
        // setJob or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setJob during this pass sets a fresh bit
            // and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Job Job = mJob;
        java.lang.String customerAvatarUrl = null;
        java.lang.String addressJobGetAddress = null;
        shop.development.app.mobilehero.moduls.models.Job.JobUser customer = null;
        java.lang.String customerFullName = null;

        // Either bit triggers a full re-read. A null job, or a job with a null customer, leaves
        // the matching values null, and those nulls are still written to the views.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Job != null) {
                // read job.address
                addressJobGetAddress = Job.getAddress();
                // read job.customer
                customer = Job.getCustomer();
            }

            if (customer != null) {
                // read job.customer.fullName
                customerFullName = customer.getFullName();
                // read job.customer.avatarUrl
                customerAvatarUrl = customer.getAvatarUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindImageUrl(this.avatarView, customerAvatarUrl);
            TextViewBindingAdapter.setText(this.address, addressJobGetAddress);
            TextViewBindingAdapter.setText(this.name, customerFullName);
        }
    }

    @NonNull
    public static JobInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JobInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        // Passes the parent and attach flag to DataBindingUtil, which inflates the layout and
        // returns the binding for it.
        return DataBindingUtil.<JobInfoLayoutBinding>inflate(inflater, R.layout.job_info_layout, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static JobInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JobInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the root tag check
        // still runs.
        return bind(inflater.inflate(R.layout.job_info_layout, null, false), bindingComponent);
    }

    @NonNull
    public static JobInfoLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JobInfoLayoutBinding bind(@NonNull View view,
                                            @NonNull DataBindingComponent bindingComponent) {
        // A root view from another layout, or one with no tag, fails here with a RuntimeException
        // that names the tag it found.
        if (!"layout/job_info_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new JobInfoLayoutBinding(bindingComponent, view);
    }
}
