/*
 * Binds the drawer root of the activity_earner_base_map layout to a User and drives an
 * online/offline indicator from the user's online state. The user is observed in slot 0. Replacing
 * it, or a change reported for it under field id 0 or 12, sets a dirty bit and schedules a rebind.
 * executeBindings then reads isOnline once and derives two strings and two colors from it. It
 * writes a status label, plus a switch whose checked state follows the user and whose colors are
 * the label's two colors in reverse order. The toolbar, navigation view, drawer button and line
 * view are exposed for the screen code and are not written here.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.User;

public class ActivityEarnerBaseMapBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 8 are found by these ids. Slots 0 to 2 are the tagged drawer root, status
        // label and switch, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.earner, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.parentSwitcherLayout, 6);
        sViewsWithIds.put(R.id.buttonOpenDrawer, 7);
        sViewsWithIds.put(R.id.nav_view, 8);
    }
    // views
    public final android.widget.ImageButton buttonOpenDrawer;
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    public final android.widget.TextView earner;
    public final android.view.View line;
    public final shop.development.app.mobilehero.view.BindableNavigationView navView;
    public final android.widget.TextView onlineTextView;
    public final android.widget.FrameLayout parentSwitcherLayout;
    public final android.widget.Switch switchOnline;
    public final android.widget.RelativeLayout toolbarLayout;
    // variables
    private User mUser;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityEarnerBaseMapBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observer slot, local field 0, holds the user registered in setUser.
        super(bindingComponent, root, 1);
        // 9 view slots, 0 to 8, with the DrawerLayout root in slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonOpenDrawer = (android.widget.ImageButton) bindings[7];
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.earner = (android.widget.TextView) bindings[4];
        this.line = (android.view.View) bindings[5];
        this.navView = (shop.development.app.mobilehero.view.BindableNavigationView) bindings[8];
        this.onlineTextView = (android.widget.TextView) bindings[1];
        this.onlineTextView.setTag(null);
        this.parentSwitcherLayout = (android.widget.FrameLayout) bindings[6];
        this.switchOnline = (android.widget.Switch) bindings[2];
        this.switchOnline.setTag(null);
        this.toolbarLayout = (android.widget.RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x7 test. The first pass after construction therefore
                // writes the offline state when no user has been set yet.
                mDirtyFlags = 0x4L;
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
        switch(variableId) {
            // 16 is the id this layout maps to its user; any other id returns false.
            case 16 :
                setUser((User) variable);
                return true;
        }
        return false;
    }

    public void setUser(User User) {
        // Observing the user in slot 0 is what lets a change under field id 12 reach onChangeUser
        // without a new setUser call.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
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
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field id 12 sets its own bit. executeBindings tests all three bits with the single
            // 0x7 mask, so it reacts to this bit exactly as it does to a full user change.
            case 12: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // The flags are copied and cleared together under the lock, so a change arriving
            // mid-pass sets bits for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String stringGoneResOnline2Offline = null;
        java.lang.String userOnlineStringOnline3Offline = null;
        int userOnlineColorColorPrimaryColorRedSwitchText4Colo = 0;
        // Defaults to false, so a null user produces the offline texts and colors and an unchecked
        // switch.
        boolean userOnline = false;
        int userOnlineColorRedSwitchTextColorColorPrimary5Colo = 0;
        User user = mUser;

        // Example: after setUser(u) with u online, the flags are 0x1, and 0x1 & 0x7 is 1.
        // isOnline() returns true, so the label gets the online string in colorPrimary. The switch
        // is checked, with the go_offline string in red_switch_text.
        if ((dirtyFlags & 0x7L) != 0) {


                if (user != null) {
                    // read user.online
                    userOnline = user.isOnline();
                }
            // The four values computed below each pick one of two resources by userOnline. The
            // label and switch colors are the same two colors in opposite order; colors are read
            // through DynamicUtil from the root view, and strings from its resources.
            if ((dirtyFlags & 0x7L) != 0) {
                if (userOnline) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
            }


            // read user.online ? @color/colorPrimary : @color/red_switch_text
            userOnlineColorColorPrimaryColorRedSwitchText4Colo = ((userOnline) ? (DynamicUtil.getColorFromResource(getRoot(), R.color.colorPrimary)) : (DynamicUtil.getColorFromResource(getRoot(), R.color.red_switch_text)));
            // read user.online ? @color/red_switch_text : @color/colorPrimary
            userOnlineColorRedSwitchTextColorColorPrimary5Colo = ((userOnline) ? (DynamicUtil.getColorFromResource(getRoot(), R.color.red_switch_text)) : (DynamicUtil.getColorFromResource(getRoot(), R.color.colorPrimary)));
            // read user.online ? @string/go_offline : @string/go_online
            stringGoneResOnline2Offline = ((userOnline) ? (getRoot().getResources().getString(R.string.go_offline)) : (getRoot().getResources().getString(R.string.go_online)));
            // read user.online ? @string/online : @string/offline
            userOnlineStringOnline3Offline = ((userOnline) ? (getRoot().getResources().getString(R.string.online)) : (getRoot().getResources().getString(R.string.offline)));
        }
        // All five view writes come from the one userOnline read. The label text and color, and
        // the switch's checked state, text and color, are therefore updated together in a single
        // pass.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.onlineTextView, userOnlineStringOnline3Offline);
            this.onlineTextView.setTextColor(userOnlineColorColorPrimaryColorRedSwitchText4Colo);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchOnline, userOnline);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.switchOnline, stringGoneResOnline2Offline);
            this.switchOnline.setTextColor(userOnlineColorRedSwitchTextColorColorPrimary5Colo);
        }
    }
    public static ActivityEarnerBaseMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEarnerBaseMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityEarnerBaseMapBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.activity_earner_base_map, root, attachToRoot, bindingComponent);
    }
    public static ActivityEarnerBaseMapBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEarnerBaseMapBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unattached with no parent, then checks the root tag in bind.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.activity_earner_base_map, null, false), bindingComponent);
    }
    public static ActivityEarnerBaseMapBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityEarnerBaseMapBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_earner_base_map is accepted; any other view throws
        // before a binding is built.
        if (!"layout/activity_earner_base_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEarnerBaseMapBinding(bindingComponent, view);
    }
}
