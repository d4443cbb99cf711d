/*
 * Binds one job-board card to a `Job` and the current `User`. The job fills the address, the
 * category image, the price and the hourly-or-fixed label. The user's earner flag decides whose
 * avatar and short name are shown (spender or earner) and which status text appears. Each setter
 * or user change sets bits in `mDirtyFlags` and requests a rebind. `executeBindings` later takes
 * those bits, resolves the values and touches only the views they affect. Only the user is
 * observed, so edits inside a `Job` show up only after `setJob` is called again.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.Job;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.AvatarImageView;
import shop.development.app.mobilehero.view.RelativePaddingSquareImageView;

public class ItemJobBoardBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag, mapped to their slot in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView address;
    public final AvatarImageView avatarView;
    public final CardView cardView;
    public final RelativePaddingSquareImageView categoryImageView;
    public final TextView isHourlyLabel;
    /**
     * Starts with all bits set; the constructor's `invalidateAll` replaces this with 4 before the
     * first bind.
     */
    private long mDirtyFlags = -1;
    private Job mJob;
    private User mMCurrUser;
    /**
     * Shows the job status for the current user's role; private because the layout gives it no id.
     */
    private final TextView mboundView4;
    public final TextView priseTextView;
    public final RelativeLayout rightContentLayout;
    public final TextView userName;

    static {
        // `rightContentLayout` is only reached by its id, never bound, so slot 8 is registered
        // here.
        sViewsWithIds.put(R.id.rightContentLayout, 8);
    }

    public ItemJobBoardBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot: slot 0, the current user.
        super(bindingComponent, root, 1);
        // Builds an array of 9 views indexed by slot; clearing each tag afterwards stops the
        // binding tags from being matched again.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.address = (TextView) bindings[3];
        this.address.setTag(null);
        this.avatarView = (AvatarImageView) bindings[1];
        this.avatarView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.categoryImageView = (RelativePaddingSquareImageView) bindings[5];
        this.categoryImageView.setTag(null);
        this.isHourlyLabel = (TextView) bindings[7];
        this.isHourlyLabel.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.priseTextView = (TextView) bindings[6];
        this.priseTextView.setTag(null);
        this.rightContentLayout = (RelativeLayout) bindings[8];
        this.userName = (TextView) bindings[2];
        this.userName.setTag(null);
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside both masks 7 and 6, so a full rebind runs the user part and the
            // job part.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * True while any change is still waiting, because only `executeBindings` clears the bits.
     */
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.mDirtyFlags != 0;
        }
        return z;
    }

    /**
     * Returns false for any id other than 8 or 9, so a caller can tell that this layout has no
     * such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        switch (variableId) {
            case 8:
                setJob((Job) variable);
                break;
            case 9:
                setMCurrUser((User) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setMCurrUser(User MCurrUser) {
        // Moves the slot-0 listener to the new user, so its later property changes arrive in
        // `onFieldChange`.
        updateRegistration(0, MCurrUser);
        this.mMCurrUser = MCurrUser;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public User getMCurrUser() {
        return this.mMCurrUser;
    }

    public void setJob(Job Job) {
        // The job is not registered, so field changes inside it do not trigger a rebind.
        this.mJob = Job;
        synchronized (this) {
            this.mDirtyFlags |= 2;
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
                return onChangeMCurrUser((User) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMCurrUser(User MCurrUser, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the user dirty; any other property change is ignored and
            // returns false, so no rebind follows.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes the bits and clears them under the lock, so a setter called during binding queues its
     * change for the next pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String categoryImage = null;
        boolean isEarner = false;
        String avatarUrl = null;
        String categoryImageUrl = null;
        User user = this.mMCurrUser;
        String subCategoryImageUrl = null;
        Job job = this.mJob;
        String spenderShortName = null;
        boolean isHourly = false;
        String textPrice = null;
        Job.Subcategory subcategory = null;
        String hourlyText = null;
        String earnerJobStatus = null;
        String earnerShortName = null;
        Job.Skill skill = null;
        Job.JobUser spender = null;
        String price = null;
        String amountNeedToPay = null;
        String shortName = null;
        Job.Category category = null;
        String jobAddress = null;
        String spenderJobStatus = null;
        boolean noSubcategoryImage = false;
        String status = null;
        Job.JobUser earner = null;
        String spenderAvatarUrl = null;
        String earnerAvatarUrl = null;
        boolean isNeedToPay = false;
        int hourlyLabelVisibility = 0;
        // Bits 1, 2 and 4 mark the user, the job and a full rebind; higher bits record
        // which branch of each conditional value has to be loaded.
        if ((7 & dirtyFlags) != 0) {
            // A null user counts as a non-earner.
            if (user != null) {
                isEarner = user.isEarner();
            }
            if ((7 & dirtyFlags) != 0) {
                // Earner: load the spender's avatar (64) and short name (4096) and the earner
                // status (16384). Otherwise: the earner's avatar (32) and short name (2048) and
                // the spender status (8192).
                if (isEarner) {
                    dirtyFlags = dirtyFlags | 64 | 4096 | 16384;
                } else {
                    dirtyFlags = dirtyFlags | 32 | 2048 | 8192;
                }
            }
        }
        if ((6 & dirtyFlags) != 0) {
            if (job != null) {
                subcategory = job.getSubcategory();
                skill = job.getSkill();
                jobAddress = job.getAddress();
                isNeedToPay = job.isNeedToPay();
            }
            if ((6 & dirtyFlags) != 0) {
                // 1024 loads the amount to pay; 512 loads the plain text price.
                if (isNeedToPay) {
                    dirtyFlags = dirtyFlags | 1024 | 65536;
                } else {
                    dirtyFlags = dirtyFlags | 512 | 32768;
                }
            }
            if (subcategory != null) {
                subCategoryImageUrl = subcategory.getImageUrl();
            }
            if (skill != null) {
                isHourly = skill.isHourlyRate();
            }
            if ((6 & dirtyFlags) != 0) {
                if (isHourly) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            // 8 is `View.GONE`, so the hourly label is hidden when payment is needed and visible
            // (0) otherwise.
            hourlyLabelVisibility = isNeedToPay ? 8 : 0;
            // A missing subcategory image sets bit 16, so the category image is loaded as a
            // fallback.
            noSubcategoryImage = subCategoryImageUrl == null;
            if (isHourly) {
                hourlyText = getRoot().getResources().getString(R.string.hourly);
            } else {
                hourlyText = getRoot().getResources().getString(R.string.fixed);
            }
            if ((6 & dirtyFlags) != 0) {
                if (noSubcategoryImage) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
        }
        // 32368 is 16+32+64+512+1024+2048+4096+8192+16384, the bits that request a value below, so
        // this block is skipped when none is needed.
        if ((32368 & dirtyFlags) != 0) {
            if ((512 & dirtyFlags) != 0 && job != null) {
                textPrice = job.getTextPrice();
            }
            if ((16384 & dirtyFlags) != 0 && job != null) {
                earnerJobStatus = job.getEarnerJobStatus();
            }
            // 4160 is 64+4096: the spender is fetched when its avatar or its name is needed.
            if ((4160 & dirtyFlags) != 0) {
                if (job != null) {
                    spender = job.getSpender();
                }
                if ((4096 & dirtyFlags) != 0 && spender != null) {
                    spenderShortName = spender.getShortName();
                }
                if ((64 & dirtyFlags) != 0 && spender != null) {
                    spenderAvatarUrl = spender.getAvatarUrl();
                }
            }
            if ((1024 & dirtyFlags) != 0 && job != null) {
                amountNeedToPay = job.getTextAmountNeedToPay();
            }
            if ((16 & dirtyFlags) != 0) {
                if (job != null) {
                    category = job.getCategory();
                }
                if (category != null) {
                    categoryImageUrl = category.getImageUrl();
                }
            }
            if ((8192 & dirtyFlags) != 0 && job != null) {
                spenderJobStatus = job.getSpenderJobStatus();
            }
            // 2080 is 32+2048: the earner is fetched for its avatar or its name.
            if ((2080 & dirtyFlags) != 0) {
                if (job != null) {
                    earner = job.getEarner();
                }
                if ((2048 & dirtyFlags) != 0 && earner != null) {
                    earnerShortName = earner.getShortName();
                }
                if ((32 & dirtyFlags) != 0 && earner != null) {
                    earnerAvatarUrl = earner.getAvatarUrl();
                }
            }
        }
        // Prefers the subcategory image and falls back to the category image.
        if ((6 & dirtyFlags) != 0) {
            if (noSubcategoryImage) {
                categoryImage = categoryImageUrl;
            } else {
                categoryImage = subCategoryImageUrl;
            }
            if (isNeedToPay) {
                price = amountNeedToPay;
            } else {
                price = textPrice;
            }
        }
        // Example: the job changes (bit 2) and the user is an earner, so bits 64, 4096 and 16384
        // are set. Only the spender's avatar and name and the earner status are loaded, and they
        // are chosen here.
        if ((7 & dirtyFlags) != 0) {
            if (isEarner) {
                avatarUrl = spenderAvatarUrl;
            } else {
                avatarUrl = earnerAvatarUrl;
            }
            if (isEarner) {
                shortName = spenderShortName;
            } else {
                shortName = earnerShortName;
            }
            if (isEarner) {
                status = earnerJobStatus;
            } else {
                status = spenderJobStatus;
            }
        }
        // Views that depend only on the job; a null job leaves them with null text and a null
        // image URL.
        if ((6 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.address, jobAddress);
            BindingAdapters.bindImageUrl(this.categoryImageView, categoryImage);
            this.isHourlyLabel.setVisibility(hourlyLabelVisibility);
            TextViewBindingAdapter.setText(this.isHourlyLabel, hourlyText);
            TextViewBindingAdapter.setText(this.priseTextView, price);
        }
        // These depend on both the user and the job, so any of bits 1, 2 or 4 refreshes them.
        if ((7 & dirtyFlags) != 0) {
            BindingAdapters.bindImageUrl(this.avatarView, avatarUrl);
            TextViewBindingAdapter.setText(this.mboundView4, status);
            TextViewBindingAdapter.setText(this.userName, shortName);
        }
    }

    public static ItemJobBoardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemJobBoardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemJobBoardBinding) DataBindingUtil.inflate(inflater, R.layout.item_job_board, root, attachToRoot, bindingComponent);
    }

    public static ItemJobBoardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemJobBoardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and checks the root tag through `bind`.
        return bind(inflater.inflate(R.layout.item_job_board, null, false), bindingComponent);
    }

    public static ItemJobBoardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemJobBoardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other view throws.
        if ("layout/item_job_board_0".equals(view.getTag())) {
            return new ItemJobBoardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
