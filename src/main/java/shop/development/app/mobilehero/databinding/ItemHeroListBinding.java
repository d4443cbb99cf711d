/*
 * Binds an Earner to a card layout: avatar image, short display name, average rating, distance,
 * price with a dollar sign, and an hourly or fixed label from string resources. setEarner stores
 * the earner, sets dirty bit 0x1 and asks for a rebind. executeBindings takes and clears the flags
 * under a lock, reads every value in one go and writes all six bound views together. The earner is
 * not observed, so changes inside it reach the views only through another setEarner or
 * invalidateAll. Static factories inflate the layout or bind an existing view after checking its
 * tag.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.view.AvatarImageView;

public class ItemHeroListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because all seven views are found by binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final AvatarImageView avatarView;

    public final CardView cardView;

    private Earner mEarner;

    private final TextView mboundView3;

    private final TextView mboundView4;

    private final TextView mboundView6;

    public final TextView priseTextView;

    public final TextView userName;

    public ItemHeroListBinding(DataBindingComponent bindingComponent, View root) {
        // Zero watched fields: onFieldChange never has work to do, and it returns false.
        super(bindingComponent, root, 0);

        // Collects 7 views. Slot 0 is the CardView root and slots 1 to 6 are the avatar and text
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.avatarView = (AvatarImageView) bindings[1];
        this.avatarView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.priseTextView = (TextView) bindings[5];
        this.priseTextView.setTag(null);
        this.userName = (TextView) bindings[2];
        this.userName.setTag(null);

        this.setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 marks everything stale; together with 0x1 it makes up the mask 0x3 that
                // executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 6 is accepted; any other id returns false so the caller knows this
            // layout lacks it.
            case 6 : // earner
                setEarner((Earner) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setEarner(Earner Earner) {
        this.mEarner = Earner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 6, then schedules executeBindings instead of running it
        // at once.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public Earner getEarner() {
        return mEarner;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock keeps a concurrent setEarner from being
        // lost; it just triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float earnerDistance = 0f;
        java.lang.String earnerAvatarUrl = null;
        java.lang.String mboundView6EarnerIsHourlyMboundView6Android_StringHourlyMboundView6Android_StringFixed = null;
        int earnerAvgRating = 0;
        shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner Earner = mEarner;
        java.lang.String earnerPrice = null;
        java.lang.String earnerPriceString = null;
        java.lang.String earnerDistanceString = null;
        boolean earnerIsHourly = false;
        java.lang.String earnerNameAndShortLastName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null earner the values stay at their defaults: null strings, distance 0,
                // rating 0 and hourly false.
                if (Earner != null) {
                    // read Earner.price
                    earnerPrice = Earner.getPrice();
                    // read Earner.distance
                    earnerDistance = Earner.getDistance();
                    // read Earner.avgRating
                    earnerAvgRating = Earner.getAvgRating();
                    // read Earner.nameAndShortLastName
                    earnerNameAndShortLastName = Earner.getNameAndShortLastName();
                    // read Earner.isHourly()
                    earnerIsHourly = Earner.isHourly();
                    // read Earner.avatarUrl
                    earnerAvatarUrl = Earner.getAvatarUrl();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(earnerIsHourly) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // Plain string concatenation: a price of "20" gives "20$", and a null price gives
                // "null$". A distance of 2.5f gives "2.5 mi away", and the 0f default gives "0.0
                // mi away".
                earnerPriceString = earnerPrice + "$";
                // The hourly or fixed label comes right after, from R.string.hourly when isHourly
                // is true and from R.string.fixed otherwise, so a null earner shows the fixed
                // label.
                earnerDistanceString = earnerDistance + " mi away";

                // read Earner.isHourly ? @string/hourly : @string/fixed
                mboundView6EarnerIsHourlyMboundView6Android_StringHourlyMboundView6Android_StringFixed = earnerIsHourly ? getRoot().getResources().getString(R.string.hourly) : getRoot().getResources().getString(R.string.fixed);
        }
        // Every view is written on each pass that has 0x1 or 0x2 set; no view is updated on its
        // own.
        if ((dirtyFlags & 0x3L) != 0) {

            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.avatarView, earnerAvatarUrl);
            // The rating is passed as an int to BindingAdapters.bindAverageRating, which decides
            // how it is shown.
            shop.development.app.mobilehero.utils.BindingAdapters.bindAverageRating(this.mboundView3, earnerAvgRating);
            this.mboundView4.setText(earnerDistanceString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, mboundView6EarnerIsHourlyMboundView6Android_StringHourlyMboundView6Android_StringFixed);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priseTextView, earnerPriceString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userName, earnerNameAndShortLastName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ItemHeroListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHeroListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil against the given parent; attachToRoot decides whether
        // the row is added to it.
        return DataBindingUtil.<ItemHeroListBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.item_hero_list, root, attachToRoot, bindingComponent);
    }
    public static ItemHeroListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHeroListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds, so the tag check in bind runs.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.item_hero_list, null, false), bindingComponent);
    }
    public static ItemHeroListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHeroListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_hero_list_0"; otherwise, or with no tag at all,
        // a RuntimeException is thrown.
        if (!"layout/item_hero_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHeroListBinding(bindingComponent, view);
    }
}
