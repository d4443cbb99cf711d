/*
 * NavigationView whose header comes from the NavHeaderEarnerBinding data-binding layout, so
 * setUser can bind a User into it. Reflection reaches the header container held inside the support
 * library presenter so the header can be inflated with that container as its parent.
 */
package shop.development.app.mobilehero.view;

import android.content.Context;
import android.support.design.internal.NavigationMenuPresenter;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import shop.development.app.mobilehero.databinding.NavHeaderEarnerBinding;
import shop.development.app.mobilehero.moduls.models.User;

public class BindableNavigationView extends NavigationView {

    private NavHeaderEarnerBinding mBinding;

    public BindableNavigationView(Context context) {
        super(context);
    }

    public BindableNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The res argument is ignored and the binding layout is always used. The private fields
     * mPresenter and mHeaderLayout give the container that supplies layout params; the view is
     * inflated unattached and then added with addHeaderView. Any reflection error becomes a
     * RuntimeException.
     */
    @Override
    public View inflateHeaderView(int res) {
        try {
            Field presenterField = NavigationView.class.getDeclaredField("mPresenter");
            presenterField.setAccessible(true);
            Field headerLayoutField = NavigationMenuPresenter.class.getDeclaredField("mHeaderLayout");
            headerLayoutField.setAccessible(true);
            ViewGroup headerLayout = (ViewGroup) headerLayoutField.get(presenterField.get(this));

            mBinding = NavHeaderEarnerBinding.inflate(LayoutInflater.from(getContext()), headerLayout, false);
            addHeaderView(mBinding.getRoot());

            return mBinding.getRoot();

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Can't inflate header layout. Reflection failed");
        }
    }

    /**
     * mBinding is only set by inflateHeaderView, so calling this before a header is inflated
     * throws NullPointerException.
     */
    public void setUser(User user) {
        mBinding.setUser(user);
    }
}
