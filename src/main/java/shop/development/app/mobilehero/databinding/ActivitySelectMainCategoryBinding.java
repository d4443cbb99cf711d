/*
 * Connects the select-main-category layout to one User: the user's avatar URL goes to the avatar
 * view and the user's address goes to the location text. setUser and changes reported by the
 * registered user set one dirty bit and ask for a rebind, and invalidateAll sets a second bit.
 * executeBindings later takes and clears those bits under the object lock, and it writes to the
 * views only when either bit is set. The views are found once, in the constructor, through
 * mapBindings. The static inflate and bind helpers are the ways to get an instance.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.AvatarImageView;

public class ActivitySelectMainCategoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 3 to 8 of the bindings array to views that have ids. Slots 0 to 2 are the root
     * and the two tagged views that receive user data.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final AvatarImageView avatarView;
    public final RelativeLayout contentRelativeLayout;
    public final TextView currLocation;
    public final TextView currLocationLable;
    public final LinearLayout locationLayout;
    public final RecyclerView mainCategoryRecyclerView;
    public final ImageButton settingImageButton;
    public final View toolbar;
    private final RelativeLayout mboundView0;
    private User mUser;
    /**
     * Bit 0x1 marks the user as changed and bit 0x2 marks a full invalidation. Starting at -1 sets
     * every bit, so hasPendingBindings is true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.contentRelativeLayout, 3);
        sViewsWithIds.put(R.id.locationLayout, 4);
        sViewsWithIds.put(R.id.currLocationLable, 5);
        sViewsWithIds.put(R.id.settingImageButton, 6);
        sViewsWithIds.put(R.id.main_category_recyclerView, 7);
        sViewsWithIds.put(R.id.toolbar_layout, 8);
    }

    public ActivitySelectMainCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed-object slot, which is slot 0, where setUser
        // registers the user.
        super(bindingComponent, root, 1);
        // Nine slots (0 to 8) cover the tagged views and every id listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatarView = (AvatarImageView) bindings[1];
        // Tags on the bound views are cleared after mapBindings has used them to find the views;
        // setRootTag below then ties this binding to the root view.
        this.avatarView.setTag(null);
        this.contentRelativeLayout = (RelativeLayout) bindings[3];
        this.currLocation = (TextView) bindings[2];
        this.currLocation.setTag(null);
        this.currLocationLable = (TextView) bindings[5];
        this.locationLayout = (LinearLayout) bindings[4];
        this.mainCategoryRecyclerView = (RecyclerView) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.settingImageButton = (ImageButton) bindings[6];
        this.toolbar = (View) bindings[8];
        this.toolbar.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to write the views even before any user is set; with no
        // user, both views are given null.
        invalidateAll();
    }

    public static ActivitySelectMainCategoryBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelectMainCategoryBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySelectMainCategoryBinding>inflate(inflater,
                R.layout.activity_select_main_category, root, attachToRoot, bindingComponent);
    }

    public static ActivitySelectMainCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelectMainCategoryBinding inflate(LayoutInflater inflater,
                                                            DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_select_main_category, null, false),
                bindingComponent);
    }

    public static ActivitySelectMainCategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelectMainCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, so a view inflated from another
        // layout cannot be wrapped by this class.
        if (!"layout/activity_select_main_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivitySelectMainCategoryBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them; bit 0x2 alone is enough, because the mask
            // 0x3 in executeBindings accepts either bit.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 16 is the only variable id this binding accepts; any other id leaves the state
            // untouched and returns false, so the caller can tell that nothing was applied.
            case 16:
                setUser((User) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(User User) {
        // Moves the observation in slot 0 from the previous user to this one, so field changes on
        // the old user no longer reach onFieldChange.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUser(User User, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the user dirty; any other field id returns false and causes no
            // rebind.
            case 0:
            {
                synchronized (this) {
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
        String userAvatarUrl = null;
        String userAddress = null;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a change made while the views
            // are being written sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final User user = mUser;

        // Example: after setUser the flags are 0x1, and 0x1 & 0x3 is 1, so both values are read.
        // With a null user they stay null, and null is handed to both the image adapter and the
        // text setter.
        if ((dirtyFlags & 0x3L) != 0) {


            if (user != null) {
                // read user.avatarUrl
                userAvatarUrl = user.getAvatarUrl();
                // read user.address
                userAddress = user.getAddress();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindImageUrl(this.avatarView, userAvatarUrl);
            TextViewBindingAdapter.setText(this.currLocation, userAddress);
        }
    }
}
