/*
 * Shows a Job's address in the one text view of a list-item card. The inflate and bind methods
 * check the root tag and map the card and the text view. setJob stores the job and marks it dirty,
 * and executeBindings later writes the address. The setters and the binding pass share the dirty
 * bits, which a lock on this guards.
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

public class JobListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView textView;
    @NonNull
    private final CardView cardView;
    @Nullable
    private Job mJob;
    /**
     * All bits are set at the start, so the binding counts as pending until its first pass; after
     * that, 0x1 marks a new job and 0x2 a forced redraw.
     */
    private long mDirtyFlags = -1L;

    public JobListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two views are mapped by binding tag: index 0 is the card root and index 1 the text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // The first pass binds the still-null job, so the text view is given null text.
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
        // Id 8 is the job; any other id returns false.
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
        // Only the flag update is locked; the reference itself is written before it.
        this.mJob = Job;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
        // Returning false means no field of the Job is watched; a changed address shows only after
        // setJob or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and reset together, so a concurrent setJob is picked up by the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Job Job = mJob;
        java.lang.String JobgetAddress = null;

        // With a null job the address stays null and the text view is given null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Job != null) {
                // read Job.address
                JobgetAddress = Job.getAddress();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, JobgetAddress);
        }
    }

    @NonNull
    public static JobListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JobListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        // The parent and attach choice go to DataBindingUtil, which returns the binding for this
        // layout.
        return DataBindingUtil.<JobListItemBinding>inflate(inflater, R.layout.job_list_item, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static JobListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JobListItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @NonNull DataBindingComponent bindingComponent) {
        // Inflated detached from any parent, then checked by bind.
        return bind(inflater.inflate(R.layout.job_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static JobListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JobListItemBinding bind(@NonNull View view,
                                          @NonNull DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout, with a RuntimeException that shows the tag.
        if (!"layout/job_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new JobListItemBinding(bindingComponent, view);
    }
}
