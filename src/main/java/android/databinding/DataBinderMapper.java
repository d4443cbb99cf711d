/*
 * Maps layout resource ids and root-view tag strings to the binding classes of the app's 27
 * data-bound layouts, and maps binding-variable ids back to their names. getDataBinder switches on
 * a layout id and hands the view and component to that layout's static bind method. getLayoutId
 * turns a tag of the form layout/<name>_0 into one of those same ids, or 0 when nothing matches.
 * convertBrIdToString reads names from a lazily built array whose order matches the integer
 * constants in BR. The class has no instance fields, so its methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.databinding.ActivityBackgroundCheckBinding;
import shop.development.app.mobilehero.databinding.ActivityCheckoutBinding;
import shop.development.app.mobilehero.databinding.ActivityEarnerBaseMapBinding;
import shop.development.app.mobilehero.databinding.ActivityEarnerJobMapBinding;
import shop.development.app.mobilehero.databinding.ActivityEarnerProfileBinding;
import shop.development.app.mobilehero.databinding.ActivityEarnerSelectCategoryBinding;
import shop.development.app.mobilehero.databinding.ActivityJobAlertBinding;
import shop.development.app.mobilehero.databinding.ActivityMySpenderProfileBinding;
import shop.development.app.mobilehero.databinding.ActivitySelectMainCategoryBinding;
import shop.development.app.mobilehero.databinding.ActivitySelectSubCategoryBinding;
import shop.development.app.mobilehero.databinding.ActivitySelfieBinding;
import shop.development.app.mobilehero.databinding.ActivitySpenderJobMapBinding;
import shop.development.app.mobilehero.databinding.CheckoutInfoBinding;
import shop.development.app.mobilehero.databinding.CreateReviewLayoutBinding;
import shop.development.app.mobilehero.databinding.ItemCardListBinding;
import shop.development.app.mobilehero.databinding.ItemGridSubcategoryBinding;
import shop.development.app.mobilehero.databinding.ItemHeroListBinding;
import shop.development.app.mobilehero.databinding.ItemJobBoardBinding;
import shop.development.app.mobilehero.databinding.ItemListSkillPriceBinding;
import shop.development.app.mobilehero.databinding.JobInfoLayoutBinding;
import shop.development.app.mobilehero.databinding.JobListItemBinding;
import shop.development.app.mobilehero.databinding.MapJobInfoEarnerBinding;
import shop.development.app.mobilehero.databinding.MapJobInfoSpenderBinding;
import shop.development.app.mobilehero.databinding.NavHeaderEarnerBinding;
import shop.development.app.mobilehero.databinding.ReviewListItemBinding;
import shop.development.app.mobilehero.databinding.ViewSpenderMainCategoryPickItemBinding;
import shop.development.app.mobilehero.databinding.ViewSpenderSubCategoryPickItemBinding;

/**
 * Package-private, so only code in the android.databinding package can create it; since it has no
 * instance fields, every instance gives the same answers.
 */
class DataBinderMapper
{
    final static int TARGET_MIN_SDK = 17;
    public DataBinderMapper() {
    }

    /**
     * Returns the binding for one inflated layout by switching on layoutId and calling that
     * layout's static bind with the root view and the component. Each case returns directly, so no
     * case falls through into the next. An id with no case, such as 0 or a layout without data
     * binding, reaches the end and yields null, so callers must handle a null result. Example:
     * R.layout.item_card_list with its root view gives an ItemCardListBinding attached to that
     * view.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
    {
        ViewDataBinding binding = null;
        // Switching on R.layout values works only because they are compile-time constants. The
        // cases cover the same 27 layouts that getLayoutId can return, so any nonzero id from that
        // method finds a case here.
        switch (layoutId)
        {
            // The component is passed through unchanged to every bind call.
            case R.layout.activity_background_check: {
                return ActivityBackgroundCheckBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_checkout: {
                return ActivityCheckoutBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_earner_base_map: {
                return ActivityEarnerBaseMapBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_earner_job_map: {
                return ActivityEarnerJobMapBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_earner_profile: {
                return ActivityEarnerProfileBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_earner_select_category: {
                return ActivityEarnerSelectCategoryBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_job_alert: {
                return ActivityJobAlertBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_my_spender_profile: {
                return ActivityMySpenderProfileBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_select_main_category: {
                return ActivitySelectMainCategoryBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_select_sub_category: {
                return ActivitySelectSubCategoryBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_selfie: {
                return ActivitySelfieBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_spender_job_map: {
                return ActivitySpenderJobMapBinding.bind(view, bindingComponent);
            }
            case R.layout.checkout_info: {
                return CheckoutInfoBinding.bind(view, bindingComponent);
            }
            case R.layout.create_review_layout: {
                return CreateReviewLayoutBinding.bind(view, bindingComponent);
            }
            case R.layout.item_card_list: {
                return ItemCardListBinding.bind(view, bindingComponent);
            }
            case R.layout.item_grid_subcategory: {
                return ItemGridSubcategoryBinding.bind(view, bindingComponent);
            }
            case R.layout.item_hero_list: {
                return ItemHeroListBinding.bind(view, bindingComponent);
            }
            case R.layout.item_job_board: {
                return ItemJobBoardBinding.bind(view, bindingComponent);
            }
            case R.layout.item_list_skill_price: {
                return ItemListSkillPriceBinding.bind(view, bindingComponent);
            }
            case R.layout.job_info_layout: {
                return JobInfoLayoutBinding.bind(view, bindingComponent);
            }
            case R.layout.job_list_item: {
                return JobListItemBinding.bind(view, bindingComponent);
            }
            case R.layout.map_job_info_earner: {
                return MapJobInfoEarnerBinding.bind(view, bindingComponent);
            }
            case R.layout.map_job_info_spender: {
                return MapJobInfoSpenderBinding.bind(view, bindingComponent);
            }
            case R.layout.nav_header_earner: {
                return NavHeaderEarnerBinding.bind(view, bindingComponent);
            }
            case R.layout.review_list_item: {
                return ReviewListItemBinding.bind(view, bindingComponent);
            }
            case R.layout.view_spender_main_category_pick_item: {
                return ViewSpenderMainCategoryPickItemBinding.bind(view, bindingComponent);
            }
            case R.layout.view_spender_sub_category_pick_item: {
                return ViewSpenderSubCategoryPickItemBinding.bind(view, bindingComponent);
            }
        }
        // Reached only for ids that match no case, and returns null.
        return binding;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId)
    {
        return null;
    }
    /**
     * Resolves a root-view tag to a layout id by hashing the tag once, jumping to the case for
     * that hash, and confirming with equals before returning. A null tag, an unknown tag, or a
     * known name with another suffix such as _1 returns 0. Example: layout/item_hero_list_0 lands
     * in the case paired with that string, passes equals, and returns R.layout.item_hero_list.
     */
    int getLayoutId(String tag) {
        // Checked first because calling hashCode on null would throw NullPointerException; 0 is
        // the same no-match value returned at the end.
        if (tag == null) {
            return 0;
        }
        // Hashing once turns up to 27 string comparisons into one int switch, so only the single
        // candidate string is compared in full.
        final int code = tag.hashCode();
        switch(code) {
            // Each case pairs one tag string with its hash. The equals check is still needed
            // because a different string can share the hash, and that string must not be mapped to
            // this layout.
            case -2127787357: {
                if(tag.equals("layout/activity_earner_select_category_0")) {
                    return R.layout.activity_earner_select_category;
                }
                // A hash match whose string differs breaks out instead of falling into the next
                // case, so it ends at the final return 0.
                break;
            }
            case -1793550172: {
                if(tag.equals("layout/create_review_layout_0")) {
                    return R.layout.create_review_layout;
                }
                break;
            }
            case -1721286195: {
                if(tag.equals("layout/item_hero_list_0")) {
                    return R.layout.item_hero_list;
                }
                break;
            }
            case -1684224420: {
                if(tag.equals("layout/activity_earner_job_map_0")) {
                    return R.layout.activity_earner_job_map;
                }
                break;
            }
            case -1500862923: {
                if(tag.equals("layout/map_job_info_spender_0")) {
                    return R.layout.map_job_info_spender;
                }
                break;
            }
            case -1365787875: {
                if(tag.equals("layout/map_job_info_earner_0")) {
                    return R.layout.map_job_info_earner;
                }
                break;
            }
            case -1342034647: {
                if(tag.equals("layout/view_spender_sub_category_pick_item_0")) {
                    return R.layout.view_spender_sub_category_pick_item;
                }
                break;
            }
            case -1315984352: {
                if(tag.equals("layout/activity_job_alert_0")) {
                    return R.layout.activity_job_alert;
                }
                break;
            }
            case -1239899002: {
                if(tag.equals("layout/activity_select_sub_category_0")) {
                    return R.layout.activity_select_sub_category;
                }
                break;
            }
            case -915378110: {
                if(tag.equals("layout/activity_checkout_0")) {
                    return R.layout.activity_checkout;
                }
                break;
            }
            case -384010989: {
                if(tag.equals("layout/checkout_info_0")) {
                    return R.layout.checkout_info;
                }
                break;
            }
            case -165434137: {
                if(tag.equals("layout/nav_header_earner_0")) {
                    return R.layout.nav_header_earner;
                }
                break;
            }
            case 23608222: {
                if(tag.equals("layout/view_spender_main_category_pick_item_0")) {
                    return R.layout.view_spender_main_category_pick_item;
                }
                break;
            }
            case 139087467: {
                if(tag.equals("layout/activity_earner_profile_0")) {
                    return R.layout.activity_earner_profile;
                }
                break;
            }
            case 209797932: {
                if(tag.equals("layout/activity_spender_job_map_0")) {
                    return R.layout.activity_spender_job_map;
                }
                break;
            }
            case 405639844: {
                if(tag.equals("layout/activity_selfie_0")) {
                    return R.layout.activity_selfie;
                }
                break;
            }
            case 518650270: {
                if(tag.equals("layout/activity_my_spender_profile_0")) {
                    return R.layout.activity_my_spender_profile;
                }
                break;
            }
            case 591952933: {
                if(tag.equals("layout/job_info_layout_0")) {
                    return R.layout.job_info_layout;
                }
                break;
            }
            case 638221806: {
                if(tag.equals("layout/activity_earner_base_map_0")) {
                    return R.layout.activity_earner_base_map;
                }
                break;
            }
            case 789914542: {
                if(tag.equals("layout/item_job_board_0")) {
                    return R.layout.item_job_board;
                }
                break;
            }
            case 822436195: {
                if(tag.equals("layout/review_list_item_0")) {
                    return R.layout.review_list_item;
                }
                break;
            }
            case 1358946738: {
                if(tag.equals("layout/item_list_skill_price_0")) {
                    return R.layout.item_list_skill_price;
                }
                break;
            }
            case 1406432862: {
                if(tag.equals("layout/job_list_item_0")) {
                    return R.layout.job_list_item;
                }
                break;
            }
            case 1426736893: {
                if(tag.equals("layout/item_grid_subcategory_0")) {
                    return R.layout.item_grid_subcategory;
                }
                break;
            }
            case 1744114291: {
                if(tag.equals("layout/activity_background_check_0")) {
                    return R.layout.activity_background_check;
                }
                break;
            }
            case 1763512823: {
                if(tag.equals("layout/item_card_list_0")) {
                    return R.layout.item_card_list;
                }
                break;
            }
            case 2013183613: {
                if(tag.equals("layout/activity_select_main_category_0")) {
                    return R.layout.activity_select_main_category;
                }
                break;
            }
        }
        // 0 is never a valid Android resource id, so callers can test for it to mean the tag names
        // no data-bound layout.
        return 0;
    }
    /**
     * Returns the variable name for a BR id by using the id as the array index, so BR.job (8)
     * gives "job" and BR.user (16) gives "user".
     */
    String convertBrIdToString(int id) {
        // Guards both ends of the 17-entry array: -1 and 17 both return null instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * A nested holder class keeps the array from being built until convertBrIdToString first reads
     * it, because the JVM initializes a nested class on its first use rather than together with
     * the outer class.
     */
    private static class InnerBrLookup {
        /**
         * Entries follow the same order as the BR constants, starting with _all at 0. Adding,
         * removing or reordering a variable in one list without the other makes
         * convertBrIdToString return the wrong name.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"avatarUri"
            ,"card"
            ,"category"
            ,"currJob"
            ,"currentUser"
            ,"earner"
            ,"hourly"
            ,"job"
            ,"mCurrUser"
            ,"mainCategory"
            ,"model"
            ,"online"
            ,"review"
            ,"selected"
            ,"skill"
            ,"user"};
    }
}
