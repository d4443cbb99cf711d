/*
 * Turns a list of SkillModel objects into a categories list of Skill entries, one per model in the
 * same order, each keeping the main category id, the price and an hourly flag.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import shop.development.app.mobilehero.moduls.models.SkillModel;

public class RequestSetEarnersSkillPOJO {

    private List<Skill> categories;

    public RequestSetEarnersSkillPOJO(List<SkillModel> skillsList) {
        categories = new ArrayList<>();

        // A null list throws NullPointerException; an empty list gives an empty categories list.
        for (SkillModel skillModel : skillsList) {
            categories.add(new Skill(skillModel));
        }
    }


    private class Skill {
        private int category_id;
        private float price;
        private int is_hourly;

        public Skill(SkillModel skillModel) {
            category_id = skillModel.getMainCategory().getId();
            price = skillModel.getPrice();
            // The boolean is stored as an int, so hourly becomes 1 and anything else 0.
            is_hourly = skillModel.isHourly() ? 1 : 0;

            Log.d("xxx", "Skill: " + is_hourly);

        }
    }
}
