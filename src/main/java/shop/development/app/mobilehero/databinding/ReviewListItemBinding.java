/*
 * Fills a review list row from a Review object: avatar image, short name, rating text, a smile
 * image resource and the subcategory name. The constructor maps five child views plus the root,
 * clears their tags and schedules a full bind. setReview stores the review, sets dirty bit 0x1 and
 * requests a rebind, but it does not observe the object, so edits to a review that is already set
 * only appear after setReview is called again. executeBindings copies values from the review into
 * the views. It applies the gr_book font to the three text views only on a full refresh.
 */
package shop.development.app.mobilehero.databinding;

import android.view.View;

public class ReviewListItemBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final shop.development.app.mobilehero.view.AvatarImageView avatarView;
    public final android.widget.TextView name;
    public final android.widget.TextView rateText;
    public final android.widget.ImageView reviewSmile;
    public final android.widget.TextView reviewText;
    private final android.widget.RelativeLayout rootLayout;
    private shop.development.app.mobilehero.moduls.http.pojo.ResponseReviews.Review mReview;
    /**
     * Bit 0x1 flags a new review and 0x2 a full refresh; the constructor replaces the starting -1
     * with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ReviewListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed-object slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // 6 tracked views, indexed in an order that differs from the field order: 0 is the root, 1
        // the review text, 2 the smile, 3 the rate text, 4 the avatar and 5 the name.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatarView = (shop.development.app.mobilehero.view.AvatarImageView) bindings[4];
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name = (android.widget.TextView) bindings[5];
        this.name.setTag(null);
        this.rateText = (android.widget.TextView) bindings[3];
        this.rateText.setTag(null);
        this.reviewSmile = (android.widget.ImageView) bindings[2];
        this.reviewSmile.setTag(null);
        this.reviewText = (android.widget.TextView) bindings[1];
        this.reviewText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 is what lets the font block in executeBindings run, because that
                // block tests 0x2 alone.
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
        switch(variableId) {
            // Id 13 is the only variable this layout knows; any other id returns false.
            case 13 :
                setReview((shop.development.app.mobilehero.moduls.http.pojo.ResponseReviews.Review) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setReview(shop.development.app.mobilehero.moduls.http.pojo.ResponseReviews.Review Review) {
        // No updateRegistration call is made here, so later changes inside the review raise no
        // callbacks.
        this.mReview = Review;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public shop.development.app.mobilehero.moduls.http.pojo.ResponseReviews.Review getReview() {
        return mReview;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no object is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String reviewAvatarUrl = null;
        shop.development.app.mobilehero.moduls.http.pojo.ResponseReviews.Review review = mReview;
        java.lang.String reviewRateText = null;
        // 0 is the value passed to setImageViewResource when there is no review.
        int reviewImg = 0;
        java.lang.String reviewNameAndShortLastName = null;
        java.lang.String reviewSubcategoryName = null;

        // Reads all five values whenever the review changed or a full refresh is pending; a null
        // review leaves the strings null and the image id at 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (review != null) {
                    // read review.avatarUrl
                    reviewAvatarUrl = review.getAvatarUrl();
                    // read review.img()
                    reviewImg = review.img();
                    // read review.rateText()
                    reviewRateText = review.rateText();
                    // read review.subcategory_name
                    reviewSubcategoryName = review.subcategory_name;
                    // read review.nameAndShortLastName
                    reviewNameAndShortLastName = review.getNameAndShortLastName();
                }
        }
        // Shares the mask with the read step above, so the views are written exactly when fresh
        // values were read.
        if ((dirtyFlags & 0x3L) != 0) {

            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.avatarView, reviewAvatarUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, reviewNameAndShortLastName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rateText, reviewRateText);
            shop.development.app.mobilehero.utils.BindingAdapters.setImageViewResource(this.reviewSmile, reviewImg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reviewText, reviewSubcategoryName);
        }
        // Runs only for 0x2: the constructor's refresh applies the fonts, but a plain setReview
        // leaves the flags at 0x1, and 0x1 & 0x2 is 0, so the fonts are not reapplied for each
        // review.
        if ((dirtyFlags & 0x2L) != 0) {

            shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.name, "gr_book");
            shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.rateText, "gr_book");
            shop.development.app.mobilehero.utils.BindingAdapters.bindTextFont(this.reviewText, "gr_book");
        }
    }

    public static ReviewListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ReviewListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ReviewListItemBinding)android.databinding.DataBindingUtil.<ReviewListItemBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.review_list_item, root, attachToRoot, bindingComponent);
    }
    public static ReviewListItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ReviewListItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the caller attaches the returned root view.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.review_list_item, null, false), bindingComponent);
    }
    public static ReviewListItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ReviewListItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's; a view already bound has a cleared tag
        // and is also rejected.
        if (!"layout/review_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReviewListItemBinding(bindingComponent, view);
    }
}
