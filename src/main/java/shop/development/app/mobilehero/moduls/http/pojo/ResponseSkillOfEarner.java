/*
 * Holds a reply with a message and a Data wrapper listing Skill entries, each tying a Category
 * with id, name and image url to a price and an hourly flag.
 */
package shop.development.app.mobilehero.moduls.http.pojo;

import java.util.List;

public class ResponseSkillOfEarner {

    Data data;
    String message;

    /**
     * Returns the inner list itself, not a copy; a missing data object throws
     * NullPointerException.
     */
    public List<Skill> getSkillList() {
        return data.skills;
    }

    public String getMessage() {
        return message;
    }

    public class Data {
        List<Skill> skills;
    }

    public class Skill {
        int id;
        Category category;
        float price;
        int is_hourly_rate;

        public Category getCategory() {
            return category;
        }
    }

    public class Category {
        int id;
        String name;
        String image_url;
        boolean has_image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return image_url;
        }
    }
}
