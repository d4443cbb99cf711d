/*
 * Shows a User's avatar in the selfie screen's image view, from both a URL and a URI. setUser and
 * the user's field notifications set dirty bits that say which of the two values must be
 * rewritten, and invalidateAll sets a bit that rewrites both. executeBindings takes and clears the
 * bits under the object lock before calling the image adapters. The buttons and toolbar are only
 * located once and exposed as fields; nothing here binds data to them.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.User;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.LoadingButton;

public class ActivitySelfieBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids are mapped to slots 2 to 6; slot 0 is the root and slot 1 is the tagged avatar image
     * view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar_toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.button_take_new, 4);
        sViewsWithIds.put(R.id.button_choose, 5);
        sViewsWithIds.put(R.id.button_next, 6);
    }

    public final AppBarLayout appbarToolbar;
    public final Button buttonChoose;
    public final LoadingButton buttonNext;
    public final Button buttonTakeNew;
    public final ImageView imageViewAvatar;
    public final Toolbar toolbarLayout;
    private final RelativeLayout mboundView0;
    private User mUser;
    /**
     * Bit 0x1 means a new user or user field id 0, bit 0x2 means user field id 1, and bit 0x4
     * means a full invalidation. Starting at -1 leaves every bit set until the first pass.
     */
    private long mDirtyFlags = -1;

    public ActivitySelfieBinding(DataBindingComponent bindingComponent, View root) {
        // One observed-object slot, which setUser fills through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appbarToolbar = (AppBarLayout) bindings[2];
        this.buttonChoose = (Button) bindings[5];
        this.buttonNext = (LoadingButton) bindings[6];
        this.buttonTakeNew = (Button) bindings[4];
        this.imageViewAvatar = (ImageView) bindings[1];
        this.imageViewAvatar.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarLayout = (Toolbar) bindings[3];
        setRootTag(root);
        // Sets bit 0x4, so the first pass writes the image view through both adapters even when
        // there is no user, passing null.
        invalidateAll();
    }

    public static ActivitySelfieBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelfieBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySelfieBinding>inflate(inflater,
                R.layout.activity_selfie, root, attachToRoot, bindingComponent);
    }

    public static ActivitySelfieBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelfieBinding inflate(LayoutInflater inflater,
                                                DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_selfie, null, false),
                bindingComponent);
    }

    public static ActivitySelfieBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySelfieBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_selfie_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ActivitySelfieBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Switches the observation in slot 0 to the new user, so notifications from a replaced
        // user no longer reach onChangeUser.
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
        // Field id 0 is treated like replacing the user and refreshes both the URL and the URI;
        // field id 1 refreshes only the URI; any other id returns false and requests nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 1: {
                synchronized (this) {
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
        String userAvatarUrl = null;
        Uri userAvatarUri = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final User user = mUser;

        if ((dirtyFlags & 0x7L) != 0) {
            // The URL is read only for bits 0x1 or 0x4, while the URI is read for any bit, which
            // matches the masks of the two adapter calls below.
            if ((dirtyFlags & 0x5L) != 0 && user != null) {
                // read user.avatarUrl
                userAvatarUrl = user.getAvatarUrl();
            }
            if (user != null) {
                // read user.avatarUri
                userAvatarUri = user.getAvatarUri();
            }
        }
        // Example: a field id 1 notice leaves the flags at 0x2, and 0x2 & 0x5 is 0, so this call
        // is skipped and only the URI adapter runs. After setUser the flags are 0x1, so both
        // adapters run.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.bindImageUrl(this.imageViewAvatar, userAvatarUrl);
        }
        // Comes after the URL call, so whenever both adapters run, the URI adapter is the last to
        // act on the same image view.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.bindImageUri(this.imageViewAvatar, userAvatarUri);
        }
    }
}
