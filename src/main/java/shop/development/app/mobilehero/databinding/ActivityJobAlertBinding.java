/*
 * Binds one Job onto the job alert screen and passes it on to the included job-info layout
 * binding. setJob or setVariable stores the job, sets a dirty bit and requests a rebind.
 * executeBindings later copies and clears the bits, works out the activity name, image URL and
 * notes text, and writes them to the views. The dirty-flag word is shared state guarded by
 * synchronizing on this: 0x1 means the included binding reported a change, 0x2 a new job and 0x4 a
 * full invalidation, while bits 0x8 to 0x100 are set only inside executeBindings to record which
 * fallback branch applies.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.RelativePaddingSquareImageView;
import shop.development.app.mobilehero.view.SwipeButton;

public class ActivityJobAlertBinding extends ViewDataBinding {
    /**
     * Sized for the ten view slots mapBindings fills; the static block registers the single
     * included layout in it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final SwipeButton buttonAccept;
    public final RelativePaddingSquareImageView categoryImageView;
    public final LinearLayout centerGroup;
    public final JobInfoLayoutBinding jobInfoRateActivityId;
    public final LinearLayout jobPublishFooter;
    public final TextView kindOfActivity;
    public final TextView noThanksBut;
    public final ProgressBar progressBar;
    private final RelativeLayout rootLayout;
    private final TextView notesText;
    private Job mJob;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 4 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityJobAlertBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class this binding observes one local field, the included
        // JobInfoLayoutBinding at local id 0, whose changes arrive in onFieldChange.
        super(bindingComponent, root, 1);
        // Slots 0 to 4 hold views tagged for binding, slot 5 holds the included layout's binding,
        // and slots 6 to 9 hold views found by id through sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.buttonAccept = (SwipeButton) bindings[8];
        this.categoryImageView = (RelativePaddingSquareImageView) bindings[2];
        this.categoryImageView.setTag(null);
        this.centerGroup = (LinearLayout) bindings[1];
        this.centerGroup.setTag(null);
        this.jobInfoRateActivityId = (JobInfoLayoutBinding) bindings[5];
        this.jobPublishFooter = (LinearLayout) bindings[7];
        this.kindOfActivity = (TextView) bindings[3];
        this.kindOfActivity.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notesText = (TextView) bindings[4];
        this.notesText.setTag(null);
        this.noThanksBut = (TextView) bindings[9];
        this.progressBar = (ProgressBar) bindings[6];
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes every bound view even if no
        // job was ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 lies inside the 6 mask that executeBindings tests, so all job-derived views are
            // rewritten on the next pass.
            this.mDirtyFlags = 4L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        this.jobInfoRateActivityId.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Work still pending in the included binding counts too, because executeBindings flushes
        // it.
        if (this.jobInfoRateActivityId.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 8, the job, is accepted; any other id returns false so the caller knows
        // this layout has no such variable.
        switch (variableId) {
            case 8:
                setJob((Job) variable);
                return true;
        }
        return false;
    }

    /**
     * The job is not registered as an observable, so changes inside the Job object do not trigger
     * a rebind; only another setJob call does.
     */
    public void setJob(Job Job) {
        this.mJob = Job;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public Job getJob() {
        return this.mJob;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included binding declared by the constructor's count of 1.
                return onChangeJobInfoRate((JobInfoLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeJobInfoRate(JobInfoLayoutBinding JobInfoRate, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets 0x1, which is outside the 6 mask, so the next pass only flushes the
            // included binding and leaves this layout's views alone.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setJob that arrives during binding sets
            // fresh bits for a later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String imageUrl = null;
        String activityName = null;
        String categoryName = null;
        String categoryImageUrl = null;
        String subcategoryImageUrl = null;
        String subcategoryName = null;
        boolean notesEmpty = false;
        Job job = this.mJob;
        String notes = null;
        Job.Subcategory subcategory = null;
        Job.Category category = null;
        boolean subcategoryImageUrlNull = false;
        boolean subcategoryNameNull = false;
        String jobNotes = null;
        // Runs when the job changed (0x2) or everything was invalidated (0x4).
        if ((6L & dirtyFlags) != 0L) {
            if (job != null) {
                notes = job.getNotes();
                subcategory = job.getSubcategory();
            }
            // A null notes value leaves notesEmpty false, so jobNotes becomes null rather than the
            // placeholder; only an exact empty string selects the placeholder.
            if (notes != null) {
                notesEmpty = notes.equals("");
            }
            if ((6L & dirtyFlags) != 0L) {
                if (notesEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // A null job or subcategory leaves both values null, so both fall back to the category
            // below.
            if (subcategory != null) {
                subcategoryImageUrl = subcategory.getImageUrl();
                subcategoryName = subcategory.getName();
            }
            if (subcategoryImageUrl == null) {
                subcategoryImageUrlNull = true;
            } else {
                subcategoryImageUrlNull = false;
            }
            if (subcategoryName == null) {
                subcategoryNameNull = true;
            } else {
                subcategoryNameNull = false;
            }
            // 0x10 and 0x40 mark the category image and name as needed; the 0x50 test below reads
            // only these two bits.
            if ((6L & dirtyFlags) != 0L) {
                if (subcategoryImageUrlNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if ((6L & dirtyFlags) != 0L) {
                if (subcategoryNameNull) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        // The category is only needed as a fallback for a missing subcategory name or image
        if ((0x50L & dirtyFlags) != 0L) {
            if (job != null) {
                category = job.getCategory();
            }
            if ((0x40L & dirtyFlags) != 0L) {
                if (category != null) {
                    categoryName = category.getName();
                }
            }
            if ((0x10L & dirtyFlags) != 0L) {
                if (category != null) {
                    categoryImageUrl = category.getImageUrl();
                }
            }
        }
        if ((6L & dirtyFlags) != 0L) {
            if (notesEmpty) {
                // Example: notes "" shows the no_job_description string, while notes "Fix screen"
                // is shown unchanged.
                jobNotes = getRoot().getResources().getString(R.string.no_job_description);
            } else {
                jobNotes = notes;
            }
        }
        if ((6L & dirtyFlags) != 0L) {
            // Name and image fall back independently: a subcategory named "Battery" with a null
            // image URL gives activityName "Battery" and the category's image URL.
            if (subcategoryImageUrlNull) {
                imageUrl = categoryImageUrl;
            } else {
                imageUrl = subcategoryImageUrl;
            }
            if (subcategoryNameNull) {
                activityName = categoryName;
            } else {
                activityName = subcategoryName;
            }
        }
        if ((6L & dirtyFlags) != 0L) {
            // The job is also handed to the included binding here, only when the job changed or
            // everything was invalidated.
            BindingAdapters.bindImageUrl(this.categoryImageView, imageUrl);
            this.jobInfoRateActivityId.setJob(job);
            TextViewBindingAdapter.setText(this.kindOfActivity, activityName);
            TextViewBindingAdapter.setText(this.notesText, jobNotes);
        }
        // Called on every pass, so a change reported only through bit 0x1 still reaches the
        // included views.
        this.jobInfoRateActivityId.executePendingBindings();
    }

    public static ActivityJobAlertBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityJobAlertBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent given, DataBindingUtil inflates the layout and returns its binding
        // directly.
        return (ActivityJobAlertBinding) DataBindingUtil.inflate(inflater, R.layout.activity_job_alert, root, attachToRoot, bindingComponent);
    }

    public static ActivityJobAlertBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityJobAlertBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.activity_job_alert, null, false), bindingComponent);
    }

    public static ActivityJobAlertBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityJobAlertBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; any other tag, null included, raises a
        // RuntimeException.
        if ("layout/activity_job_alert_0".equals(view.getTag())) {
            return new ActivityJobAlertBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // The included job_info_layout sits inside view slot 1, the centerGroup, and its binding
        // is stored in slot 5.
        sIncludes.setIncludes(1, new String[]{"job_info_layout"}, new int[]{5}, new int[]{R.layout.job_info_layout});
        // Views with no bound expressions are found by resource id and placed in slots 6 to 9.
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.job_publish_footer, 7);
        sViewsWithIds.put(R.id.buttonAccept, 8);
        sViewsWithIds.put(R.id.noThanksBut, 9);
    }
}
