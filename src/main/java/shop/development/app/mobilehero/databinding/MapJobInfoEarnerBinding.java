/*
 * Fills the earner-side map info panel from one Job: customer avatar, full name, job address and
 * notes, with empty notes replaced by a fixed placeholder. The constructor maps five tagged views
 * by index and five more by resource id through sViewsWithIds. Of these, only the avatar, name,
 * location and notes views are written by executeBindings. setCurrJob or setVariable stores the
 * job, sets a dirty bit and schedules a rebind, and executeBindings reads the job and updates
 * those four views. A lock on this guards the dirty bits, which the setters share with the binding
 * pass.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.AvatarImageView;
import shop.development.app.mobilehero.view.Chronometer;

public class MapJobInfoEarnerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps these resource ids to binding indexes 5 to 9 so that mapBindings can find these
        // untagged views; indexes 0 to 4 come from tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerAvatarAndName, 5);
        sViewsWithIds.put(R.id.footer, 6);
        sViewsWithIds.put(R.id.moneyTextView, 7);
        sViewsWithIds.put(R.id.getDirectionsButt, 8);
        sViewsWithIds.put(R.id.timerTextView, 9);
    }
    @NonNull
    public final AvatarImageView avatarView;
    @NonNull
    public final RelativeLayout containerAvatarAndName;
    @NonNull
    public final RelativeLayout footer;
    @NonNull
    public final TextView getDirectionsButt;
    @NonNull
    public final TextView locationTextView;
    @NonNull
    public final TextView moneyTextView;
    @NonNull
    public final TextView nameTextView;
    @NonNull
    public final TextView noteTextView;
    @NonNull
    public final Chronometer timerTextView;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private Job mCurrJob;
    /**
     * Starts with every bit set, so the panel reports pending work until the first pass; after
     * that, 0x1 means a new job and 0x2 a forced redraw.
     */
    private long mDirtyFlags = -1L;

    public MapJobInfoEarnerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root, avatar, name, location and notes views are tagged at 0 to 4, and
        // the rest come from the id table. Only the tagged views have their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.avatarView = (AvatarImageView) bindings[1];
        this.avatarView.setTag(null);
        this.containerAvatarAndName = (RelativeLayout) bindings[5];
        this.footer = (RelativeLayout) bindings[6];
        this.getDirectionsButt = (TextView) bindings[8];
        this.locationTextView = (TextView) bindings[3];
        this.locationTextView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moneyTextView = (TextView) bindings[7];
        this.nameTextView = (TextView) bindings[2];
        this.nameTextView.setTag(null);
        this.noteTextView = (TextView) bindings[4];
        this.noteTextView.setTag(null);
        this.timerTextView = (Chronometer) bindings[9];
        setRootTag(root);
        // Schedules the first pass, which binds the still-null job.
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
        // Id 4 is the current job; other ids return false.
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
        this.mCurrJob = currJob;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told of property 4 before the rebind is requested.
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
        // No observable fields are tracked, so changing the notes or address inside the same Job
        // has no effect on the panel until setCurrJob or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset under the lock, so a job set while this runs is bound
            // by a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Job currJob = mCurrJob;
        java.lang.String currJobNotes = null;
        java.lang.String currJobNotesEquals = null;
        java.lang.String customerAvatarUrl = null;
        shop.development.app.mobilehero.moduls.models.Job.JobUser customer = null;
        java.lang.String customerFullName = null;
        java.lang.String currJobAddress = null;
        boolean currJobNotesEqualsStatement = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null job leaves the notes, customer and address null; a null customer likewise
            // leaves the name and avatar URL null.
            if (currJob != null) {
                // read currJob.notes
                currJobNotes = currJob.getNotes();
                // read currJob.customer
                customer = currJob.getCustomer();
                // read currJob.address
                currJobAddress = currJob.getAddress();
            }


            // Notes of "" become "No job description", while notes such as "Fix the leak" pass
            // through unchanged. Null notes stay null because equals is never called, so the note
            // view gets null rather than the placeholder.
            if (currJobNotes != null) {
                // read currJob.notes.equals("")
                currJobNotesEqualsStatement = currJobNotes.equals("");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (currJobNotesEqualsStatement) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read currJob.notes.equals("") ? "No job description" : currJob.notes
            currJobNotesEquals = currJobNotesEqualsStatement ? "No job description" : currJobNotes;
            if (customer != null) {
                // read currJob.customer.fullName
                customerFullName = customer.getFullName();
                // read currJob.customer.avatarUrl
                customerAvatarUrl = customer.getAvatarUrl();
            }
        }
        // All four bound views are written on any dirty bit; the id-mapped views, such as the
        // money and timer views, are not touched here.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindImageUrl(this.avatarView, customerAvatarUrl);
            TextViewBindingAdapter.setText(this.locationTextView, currJobAddress);
            TextViewBindingAdapter.setText(this.nameTextView, customerFullName);
            TextViewBindingAdapter.setText(this.noteTextView, currJobNotesEquals);
        }
    }

    @NonNull
    public static MapJobInfoEarnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MapJobInfoEarnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the earner layout into the given parent and returns the
        // binding.
        return DataBindingUtil.<MapJobInfoEarnerBinding>inflate(inflater, R.layout.map_job_info_earner, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static MapJobInfoEarnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MapJobInfoEarnerBinding inflate(@NonNull LayoutInflater inflater,
                                                  @NonNull DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.map_job_info_earner, null, false), bindingComponent);
    }

    @NonNull
    public static MapJobInfoEarnerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MapJobInfoEarnerBinding bind(@NonNull View view,
                                               @NonNull DataBindingComponent bindingComponent) {
        // Any root without this layout's tag raises a RuntimeException that names the tag seen.
        if (!"layout/map_job_info_earner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MapJobInfoEarnerBinding(bindingComponent, view);
    }
}
