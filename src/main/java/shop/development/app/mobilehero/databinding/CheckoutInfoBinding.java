/*
 * Binds the checkout info layout to one Earner. The avatar, category icon, name, job type,
 * activity kind and total views are located once and filled from the earner on each rebind.
 * setEarner sets flag 0x1 and schedules a rebind, invalidateAll resets the flags to 0x2, and
 * executeBindings reads all earner values only when either bit is set. No observable fields are
 * registered, so changes inside an Earner object appear only after setEarner or invalidateAll is
 * called again. The static inflate and bind methods build instances and check the root view's tag.
 */
package shop.development.app.mobilehero.databinding;

import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.view.AvatarImageView;
import shop.development.app.mobilehero.view.RelativePaddingSquareImageView;

public class CheckoutInfoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // A null value tells mapBindings that this layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the category image frame is located by id, in slot 7; the other views take slots 0
        // to 6.
        sViewsWithIds.put(R.id.category_image_layout, 7);
    }
    // views
    public final AvatarImageView avatarView;
    public final android.widget.FrameLayout categoryImageLayout;
    public final RelativePaddingSquareImageView categoryImageView;
    public final android.widget.TextView earnerName;
    public final android.widget.TextView jobTypeTextView;
    public final android.widget.TextView kindOfActivity;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView total;
    // variables
    private Earner mEarner;

    public CheckoutInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Eight slots: 0 to 6 for the bound views and 7 for the category image frame.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarView = (AvatarImageView) bindings[2];
        this.avatarView.setTag(null);
        this.categoryImageLayout = (android.widget.FrameLayout) bindings[7];
        this.categoryImageView = (RelativePaddingSquareImageView) bindings[1];
        this.categoryImageView.setTag(null);
        this.earnerName = (android.widget.TextView) bindings[4];
        this.earnerName.setTag(null);
        this.jobTypeTextView = (android.widget.TextView) bindings[6];
        this.jobTypeTextView.setTag(null);
        this.kindOfActivity = (android.widget.TextView) bindings[3];
        this.kindOfActivity.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.total = (android.widget.TextView) bindings[5];
        this.total.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and schedules the first
        // full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 requests a full rebind; executeBindings tests it under the same 0x3
                // mask as an earner change, so both cases run the same code.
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
            // Only variable id 6 is accepted; any other id changes nothing and returns false.
            if (6 == variableId) {
                setEarner((Earner) variable);
            }
            else {
                variableSet = false;
            }
        
        return variableSet;
    }

    public void setEarner(Earner Earner) {
        this.mEarner = Earner;
        synchronized(this) {
            // Flag 0x1 records that the earner reference changed; the lock guards it against the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public Earner getEarner() {
        return mEarner;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change can trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String categoryEarnerPrice = null;
        String categoryEarnerCategoryName = null;
        String isJobTypeHourly = null;
        String categoryEarnerAvatarUrl = null;
        boolean isEarnerHourly = false;
        String categoryEarnerNameAndShortLastName = null;
        String categoryEarnerCategoryIconUrl = null;
        String divideTotalCategoryEarnerPrice = null;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a setEarner call during this pass sets
            // fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Takes the earner reference once, so the whole pass uses the same object even if
        // setEarner runs in the meantime.
        Earner earner = mEarner;


        // Either 0x1 or 0x2 requires reading every value again; with neither set, the views keep
        // what they last showed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null earner, every string stays null and the hourly flag stays false, so
                // the job type falls back to the fixed string.
                if (earner != null) {
                    // read earner.price
                    categoryEarnerPrice = earner.getPrice();
                    // read earner.categoryName
                    categoryEarnerCategoryName = earner.getCategoryName();
                    // read earner.categoryIconUrl
                    categoryEarnerCategoryIconUrl = earner.getCategoryIconUrl();
                    // read earner.nameAndShortLastName
                    categoryEarnerNameAndShortLastName = earner.getNameAndShortLastName();
                    // read earner.hourly
                    isEarnerHourly = earner.isHourly();
                    // read earner.avatarUrl
                    categoryEarnerAvatarUrl = earner.getAvatarUrl();
                }
            // The hourly flag chooses between the hourly and fixed string resources, which are
            // loaded through the root view's Resources so the text follows the current
            // configuration; for example, isHourly() returning true shows the hourly string.
            if((dirtyFlags & 0x3L) != 0) {
                if(isEarnerHourly) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read earner.hourly ? @string/hourly : @string/fixed
                isJobTypeHourly = (isEarnerHourly) ? (getRoot().getResources().getString(R.string.hourly)) : (getRoot().getResources().getString(R.string.fixed));
            // Prefixes the price string with a dollar sign as given, with no number formatting;
            // for example, price "25" becomes "$25".
            if((dirtyFlags & 0x3L) != 0) {
                    // read ("$") + (earner.price)
                    divideTotalCategoryEarnerPrice = ("$") + (categoryEarnerPrice);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {

                // read ("$") + (earner.price)
                total.setText(divideTotalCategoryEarnerPrice);
            // read earner.avatarUrl
            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.avatarView, categoryEarnerAvatarUrl);
            // read earner.categoryIconUrl
            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.categoryImageView, categoryEarnerCategoryIconUrl);
            // read earner.nameAndShortLastName
            android.databinding.adapters.TextViewBindingAdapter.setText(this.earnerName, categoryEarnerNameAndShortLastName);
            // read earner.hourly ? @string/hourly : @string/fixed
            android.databinding.adapters.TextViewBindingAdapter.setText(this.jobTypeTextView, isJobTypeHourly);
            // read earner.categoryName
            android.databinding.adapters.TextViewBindingAdapter.setText(this.kindOfActivity, categoryEarnerCategoryName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): earner
        flag 1 (0x2L): null
        flag 2 (0x4L): earner.hourly ? @string/hourly : @string/fixed
        flag 3 (0x8L): earner.hourly ? @string/hourly : @string/fixed
    flag mapping end*/
    public static CheckoutInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CheckoutInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the checkout_info layout, follows LayoutInflater's rules for
        // root and attachToRoot, and returns the binding for the inflated view.
        return (CheckoutInfoBinding)android.databinding.DataBindingUtil.inflate(inflater, shop.development.app.mobilehero.R.layout.checkout_info, root, attachToRoot, bindingComponent);
    }
    public static CheckoutInfoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CheckoutInfoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the resulting root.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.checkout_info, null, false), bindingComponent);
    }
    public static CheckoutInfoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CheckoutInfoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view that does not carry this layout's root tag is rejected with a RuntimeException.
        if (!"layout/checkout_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CheckoutInfoBinding(bindingComponent, view);
    }
}
