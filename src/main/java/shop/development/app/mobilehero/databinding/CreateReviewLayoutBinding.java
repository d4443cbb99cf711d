/*
 * Binds the review-creation layout to one Job. Views located by binding index show the job's
 * image, the customer avatar and name, the title, the duration and the price. The smile section,
 * tip section and swipe button are located by id and exposed only as public fields. setJob sets
 * flag 0x1 and invalidateAll resets the flags to 0x2; each executeBindings pass copies the job's
 * values into the views when either bit is set. The image and title come from the job's
 * subcategory and fall back to its category when the subcategory value is null, and extra flag
 * bits decide whether the category must be read. Fonts are applied only on a full invalidation.
 */
package shop.development.app.mobilehero.databinding;

import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.view.AvatarImageView;
import shop.development.app.mobilehero.view.RelativePaddingSquareImageView;

public class CreateReviewLayoutBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views located by id take slots 17 to 19; slots 0 to 16 hold the bound views, with
        // tipLabel in slot 12.
        sViewsWithIds.put(R.id.smile_section, 17);
        sViewsWithIds.put(R.id.tip_section, 18);
        sViewsWithIds.put(R.id.swipe_button, 19);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.TextView mboundView11;
    private final android.widget.TextView mboundView13;
    private final android.widget.TextView mboundView14;
    private final android.widget.TextView mboundView15;
    private final android.widget.TextView mboundView16;
    private final RelativePaddingSquareImageView mboundView2;
    private final AvatarImageView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.TextView mboundView9;
    public final android.widget.LinearLayout smileSection;
    public final shop.development.app.mobilehero.view.SwipeButton swipeButton;
    public final android.widget.TextView tipLabel;
    public final android.widget.LinearLayout tipSection;
    // variables
    private Job mJob;

    public CreateReviewLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twenty slots, indices 0 to 19, which the casts below rely on.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (RelativePaddingSquareImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AvatarImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // The three views located by id keep their tags; only views in slots 0 to 16 have their
        // tags cleared.
        this.smileSection = (android.widget.LinearLayout) bindings[17];
        this.swipeButton = (shop.development.app.mobilehero.view.SwipeButton) bindings[19];
        this.tipLabel = (android.widget.TextView) bindings[12];
        this.tipLabel.setTag(null);
        this.tipSection = (android.widget.LinearLayout) bindings[18];
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and schedules the first
        // full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 on its own triggers both the job-values block and the fonts block in
                // executeBindings.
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
            // Only variable id 8 is accepted; any other id changes nothing and returns false.
            if (8 == variableId) {
                setJob((Job) variable);
            }
            else {
                variableSet = false;
            }
        
        return variableSet;
    }

    public void setJob(Job Job) {
        this.mJob = Job;
        synchronized(this) {
            // Flag 0x1 marks a new job reference; it refreshes the job values but not the fonts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public Job getJob() {
        return mJob;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Every local starts as null, false or 0, so a missing job or missing nested object leaves
        // its views with those values.
        java.lang.String jobTotalPriseText = null;
        java.lang.String jobSubcategorySubcategoryImageUrl = null;
        java.lang.String jobSubcategorySubcategoryName = null;
        java.lang.String jobCustomerAvatarUrl = null;
        java.lang.String jobSubcategoryName = null;
        java.lang.String jobCategoryImageUrl = null;
        java.lang.String jobCustomerShortName = null;
        shop.development.app.mobilehero.moduls.models.Job.Subcategory jobSubcategory = null;
        java.lang.String jobCategoryName = null;
        boolean jobSubcategorySubcategoryImageUrlNull = false;
        long jobJobDurationInMilliseconds = 0;
        boolean jobSubcategorySubcategoryNameNull = false;
        java.lang.String dollarJobTotalPriseText = null;
        shop.development.app.mobilehero.moduls.models.Job.Category jobCategory = null;
        shop.development.app.mobilehero.moduls.models.Job.JobUser jobCustomer = null;
        synchronized(this) {
            // Reads and clears the flags under the lock; bits 0x4 to 0x20 are only ever set on
            // this local copy during the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The job is read once, so the whole pass sees one reference even if setJob runs
        // concurrently.
        shop.development.app.mobilehero.moduls.models.Job job = mJob;


        // Job values are read again on 0x1 or 0x2.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null job leaves the subcategory and customer null, so the nested reads below
                // are skipped and the duration stays 0.
                if (job != null) {
                    // read job.totalPriseText
                    jobTotalPriseText = job.getTotalPriseText();
                    // read job.subcategory
                    jobSubcategory = job.getSubcategory();
                    // read job.customer
                    jobCustomer = job.getCustomer();
                    // read job.jobDurationInMilliseconds
                    jobJobDurationInMilliseconds = job.getJobDurationInMilliseconds();
                }


                    // read ("$") + (job.totalPriseText)
                    dollarJobTotalPriseText = ("$") + (jobTotalPriseText);

                if (jobSubcategory != null) {
                    // read job.subcategory.imageUrl
                    jobSubcategorySubcategoryImageUrl = jobSubcategory.getImageUrl();
                    // read job.subcategory.name
                    jobSubcategorySubcategoryName = jobSubcategory.getName();
                }

            // A null image URL, including the case where there is no subcategory at all, marks the
            // category fallback for the image.
            if(jobSubcategorySubcategoryImageUrl == null) {
                jobSubcategorySubcategoryImageUrlNull = true;
            }

            if(jobSubcategorySubcategoryName == null) {
                jobSubcategorySubcategoryNameNull = true;
            }

            // 0x8 means the image must come from the category, and 0x4 means the subcategory's own
            // URL is used.
            if((dirtyFlags & 0x3L) != 0) {
                if(jobSubcategorySubcategoryImageUrlNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // In the same way, 0x20 sends the title to the category name and 0x10 keeps the
            // subcategory name.
            if((dirtyFlags & 0x3L) != 0) {
                if(jobSubcategorySubcategoryNameNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // The avatar URL and short name are read only through a non-null customer.
                if (jobCustomer != null) {
                    // read job.customer.avatarUrl
                    jobCustomerAvatarUrl = jobCustomer.getAvatarUrl();
                    // read job.customer.shortName
                    jobCustomerShortName = jobCustomer.getShortName();
                }
        }
        // the category is only read when a subcategory value is missing
        if ((dirtyFlags & 0x28L) != 0) {

                // The category is fetched once for both fallbacks. For example, a subcategory with
                // a name but no image sets only 0x8, so only category.imageUrl is read and
                // jobCategoryName stays null without being used.
                if (job != null) {
                    // read job.category
                    jobCategory = job.getCategory();
                }

                // Each fallback checks its own bit, so 0x20 alone reads only the category name.
                if ((dirtyFlags & 0x20L) != 0 && jobCategory != null) {
                    // read job.category.name
                    jobCategoryName = jobCategory.getName();
                }

                if ((dirtyFlags & 0x8L) != 0 && jobCategory != null) {
                    // read job.category.imageUrl
                    jobCategoryImageUrl = jobCategory.getImageUrl();
                }
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {

                // read (job.subcategory.imageUrl) ?: (job.category.imageUrl)
                jobSubcategorySubcategoryImageUrl = (jobSubcategorySubcategoryImageUrlNull) ? (jobCategoryImageUrl) : (jobSubcategorySubcategoryImageUrl);
                // read (job.subcategory.name) ?: (job.category.name)
                jobSubcategoryName = (jobSubcategorySubcategoryNameNull) ? (jobCategoryName) : (jobSubcategorySubcategoryName);
            // read job.jobDurationInMilliseconds
            shop.development.app.mobilehero.utils.BindingAdapters.bindJobDuration(this.mboundView6, jobJobDurationInMilliseconds);
            // read (job.subcategory.imageUrl) ?: (job.category.imageUrl)
            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.mboundView2, jobSubcategorySubcategoryImageUrl);
            // read job.customer.avatarUrl
            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.mboundView3, jobCustomerAvatarUrl);
            // read (job.subcategory.name) ?: (job.category.name)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, jobSubcategoryName);
            // read job.customer.shortName
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, jobCustomerShortName);
            // read ("$") + (job.totalPriseText)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, dollarJobTotalPriseText);
        }
        // The fonts do not depend on the job, so they are set only on a full invalidation (0x2)
        // and not when setJob alone marks 0x1.
        if ((dirtyFlags & 0x2L) != 0) {

                // Each call passes a fixed string to bindTextFont. mboundView8 and mboundView9 get
                // only this call and no job value, and this is also the only binding for tipLabel.
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView10, "gr_book");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView11, "gr_book");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView13, "gr_bold");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView14, "gr_bold");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView15, "gr_bold");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView16, "gr_bold");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView4, "gr_middle");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView5, "gr_book");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView6, "gr_book");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView7, "gr_middle");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView8, "gr_book");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.mboundView9, "gr_book");
                shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.tipLabel, "gr_middle");
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): job
        flag 1 (0x2L): null
        flag 2 (0x4L): (job.subcategory.imageUrl) ?: (job.category.imageUrl)
        flag 3 (0x8L): (job.subcategory.imageUrl) ?: (job.category.imageUrl)
        flag 4 (0x10L): (job.subcategory.name) ?: (job.category.name)
        flag 5 (0x20L): (job.subcategory.name) ?: (job.category.name)
    flag mapping end*/
    public static CreateReviewLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CreateReviewLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the create_review_layout layout, follows LayoutInflater's rules
        // for root and attachToRoot, and returns its binding.
        return (CreateReviewLayoutBinding)android.databinding.DataBindingUtil.inflate(inflater, shop.development.app.mobilehero.R.layout.create_review_layout, root, attachToRoot, bindingComponent);
    }
    public static CreateReviewLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CreateReviewLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the resulting root.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.create_review_layout, null, false), bindingComponent);
    }
    public static CreateReviewLayoutBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CreateReviewLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view that does not carry this layout's root tag is rejected with a RuntimeException
        // before any slots are mapped.
        if (!"layout/create_review_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CreateReviewLayoutBinding(bindingComponent, view);
    }
}
