/*
 * Binds one User onto the spender profile screen (name, avatar, address and about-me text) and
 * applies fixed fonts to several text views. setUser stores the user and also registers it as
 * observed local field 0, so both a new user and a change notification from the current user set
 * dirty bit 0x1; invalidateAll sets 0x2. executeBindings copies and clears the bits under the
 * lock. It writes the user's values when either bit is set, and applies the fonts only on 0x2, the
 * full invalidation that the constructor triggers.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.AvatarImageView;

public class ActivityMySpenderProfileBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView aboutMeText;
    public final TextView address;
    public final TextView am;
    public final AppBarLayout appbarToolbar;
    public final AvatarImageView avatarView;
    public final Button buttonLogout;
    public final TextView name;
    public final Button reviewsSection;
    public final Toolbar toolbarLayout;
    private final LinearLayout rootLayout;
    private User mUser;
    /**
     * Replaced by 2 in the constructor's invalidateAll before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityMySpenderProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, slot 0, which setUser fills with the user.
        super(bindingComponent, root, 1);
        // Slots 0 to 6 hold views tagged for binding, and slots 7 to 9 hold the app bar, toolbar
        // and logout button found by id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.aboutMeText = (TextView) bindings[5];
        this.aboutMeText.setTag(null);
        this.address = (TextView) bindings[3];
        this.address.setTag(null);
        this.am = (TextView) bindings[4];
        this.am.setTag(null);
        this.appbarToolbar = (AppBarLayout) bindings[7];
        this.avatarView = (AvatarImageView) bindings[1];
        this.avatarView.setTag(null);
        this.buttonLogout = (Button) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.reviewsSection = (Button) bindings[6];
        this.reviewsSection.setTag(null);
        this.toolbarLayout = (Toolbar) bindings[8];
        setRootTag(root);
        // The first pass applies the fonts and writes user values, which are null when no user has
        // been set yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 passes both the 3 mask for user values and the 2 mask for fonts, so a full
            // invalidation redoes everything.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 16, the user, is accepted; other ids return false.
            case 16:
                setUser((User) variable);
                return true;
        }
        return false;
    }

    public void setUser(User User) {
        // Re-registering slot 0 moves observation to the new user, so notifications from a
        // previous user no longer mark this binding dirty.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public User getUser() {
        return this.mUser;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUser(User User, int fieldId) {
        switch (fieldId) {
            // A notification with field id 0 sets 0x1 and triggers a rebind of the user values;
            // any other field id returns false and changes nothing.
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
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing under the lock keeps a concurrent setUser from being lost; it
            // sets new bits for a later pass.
            this.mDirtyFlags = 0L;
        }
        String addressValue = null;
        String userName = null;
        String userAboutMe = null;
        String userAddress = null;
        boolean userAddressNull = false;
        boolean userAboutMeEmpyString = false;
        User user = this.mUser;
        String userAvatarUrl = null;
        String aboutMeValue = null;
        if ((3L & dirtyFlags) != 0L) {
            if (user != null) {
                userName = user.getNameAndShortLastName();
                userAboutMe = user.getAboutMe();
                userAddress = user.getAddress();
                userAvatarUrl = user.getAvatarUrl();
            }
            // Only an exact empty string counts as empty: "" shows "No info", a null about-me
            // leaves aboutMeValue null so the text is cleared, and "Hi" is shown as is.
            if (userAboutMe != null) {
                userAboutMeEmpyString = userAboutMe.equals("");
            }
            if ((3L & dirtyFlags) != 0L) {
                if (userAboutMeEmpyString) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // Address uses the opposite test: a null address shows "No info", while an empty
            // string is shown as empty text.
            userAddressNull = userAddress == null;
            if ((3L & dirtyFlags) != 0L) {
                if (userAddressNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        if ((3L & dirtyFlags) != 0L) {
            if (userAboutMeEmpyString) {
                aboutMeValue = "No info";
            } else {
                aboutMeValue = userAboutMe;
            }
            if (userAddressNull) {
                addressValue = "No info";
            } else {
                addressValue = userAddress;
            }
        }
        // Runs when the user changed (0x1) or everything was invalidated (0x2); with a null user
        // every value written here is null.
        if ((3L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.aboutMeText, aboutMeValue);
            TextViewBindingAdapter.setText(this.address, addressValue);
            BindingAdapters.bindImageUrl(this.avatarView, userAvatarUrl);
            TextViewBindingAdapter.setText(this.name, userName);
        }
        // setUser only sets 0x1, so the fonts are applied on full invalidations and never
        // reapplied on user changes.
        if ((2L & dirtyFlags) != 0L) {
            BindingAdapters.bindTextFont(this.aboutMeText, "gr_book");
            BindingAdapters.bindTextFont(this.address, "gr_book");
            BindingAdapters.bindTextFont(this.am, "gr_medium");
            BindingAdapters.bindTextFont(this.name, "gr_medium");
            BindingAdapters.bindTextFont(this.reviewsSection, "gr_book");
        }
    }

    public static ActivityMySpenderProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMySpenderProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMySpenderProfileBinding) DataBindingUtil.inflate(inflater, R.layout.activity_my_spender_profile, root, attachToRoot, bindingComponent);
    }

    public static ActivityMySpenderProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMySpenderProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_my_spender_profile, null, false), bindingComponent);
    }

    public static ActivityMySpenderProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMySpenderProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; any other tag, null included, raises a
        // RuntimeException.
        if ("layout/activity_my_spender_profile_0".equals(view.getTag())) {
            return new ActivityMySpenderProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // These three views have no bound expressions, so they are located by resource id into
        // slots 7 to 9.
        sViewsWithIds.put(R.id.appbar_toolbar, 7);
        sViewsWithIds.put(R.id.toolbar_layout, 8);
        sViewsWithIds.put(R.id.buttonLogout, 9);
    }
}
