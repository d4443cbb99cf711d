/*
 * Connects a User model to a navigation header layout that holds an avatar image view and a name
 * text view. The static inflate and bind methods create an instance, and the constructor maps the
 * three views, clears their tags and schedules a first full bind. setUser stores the model,
 * registers it as observed slot 0, sets dirty bit 0x1 and requests a rebind. Changes that the
 * model reports come back through onFieldChange. executeBindings takes and clears the dirty bits
 * under the lock, then pushes the avatar URL and full name into the two views.
 */
package shop.development.app.mobilehero.databinding;

import android.view.View;

public class NavHeaderEarnerBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final shop.development.app.mobilehero.view.AvatarImageView navUserAvatarView;
    public final android.widget.TextView navUserName;
    private final android.widget.RelativeLayout rootLayout;
    private shop.development.app.mobilehero.moduls.models.User mUser;
    /**
     * Dirty bits: 0x1 means the user changed and 0x2 means a full refresh. The starting value -1
     * marks everything dirty until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public NavHeaderEarnerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument, 1, reserves one observed-object slot, which setUser fills as slot 0.
        super(bindingComponent, root, 1);
        // Collects the 3 tracked views into an array whose index order the casts below depend on:
        // 0 is the root, 1 the avatar and 2 the name.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.navUserAvatarView = (shop.development.app.mobilehero.view.AvatarImageView) bindings[1];
        this.navUserAvatarView.setTag(null);
        this.navUserName = (android.widget.TextView) bindings[2];
        this.navUserName.setTag(null);
        setRootTag(root);
        // Schedules an initial bind so the views are set even before any user is given; with no
        // user, both views receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is absorbed; 0x2 alone still passes
                // the 0x3 mask in executeBindings, so every view is rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Variable id 16 is the only one accepted; any other id returns false, telling the
            // caller the variable does not belong to this layout.
            case 16 :
                setUser((shop.development.app.mobilehero.moduls.models.User) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setUser(shop.development.app.mobilehero.moduls.models.User User) {
        // Registering the new user in slot 0 is what later routes its change notifications to
        // onFieldChange.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public shop.development.app.mobilehero.moduls.models.User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the user registered in setUser; a change from any other slot is
                // ignored.
                return onChangeUser((shop.development.app.mobilehero.moduls.models.User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(shop.development.app.mobilehero.moduls.models.User User, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the user dirty and returns true to request a rebind;
            // notifications for other field ids return false and leave the views as they are.
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change that arrives while the views are being set
            // raises fresh bits for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String userAvatarUrl = null;
        java.lang.String userFullName = null;
        shop.development.app.mobilehero.moduls.models.User user = mUser;

        // True for both a user change (0x1) and a full refresh (0x2). For example, after setUser
        // follows the constructor the flags are 0x3, and 0x3 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no user, both values stay null and null is handed to the adapters below.
                if (user != null) {
                    // read user.avatarUrl
                    userAvatarUrl = user.getAvatarUrl();
                    // read user.fullName
                    userFullName = user.getFullName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.navUserAvatarView, userAvatarUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.navUserName, userFullName);
        }
    }

    public static NavHeaderEarnerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NavHeaderEarnerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (NavHeaderEarnerBinding)android.databinding.DataBindingUtil.<NavHeaderEarnerBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.nav_header_earner, root, attachToRoot, bindingComponent);
    }
    public static NavHeaderEarnerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NavHeaderEarnerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the caller must add the returned root view to
        // a container itself.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.nav_header_earner, null, false), bindingComponent);
    }
    public static NavHeaderEarnerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NavHeaderEarnerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the layout tag; because the constructor clears that tag,
        // calling bind twice on the same view also throws.
        if (!"layout/nav_header_earner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavHeaderEarnerBinding(bindingComponent, view);
    }
}
