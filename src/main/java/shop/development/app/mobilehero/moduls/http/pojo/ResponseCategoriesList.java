package shop.development.app.mobilehero.moduls.http.pojo;

import java.util.List;

/**
 * Answer of GET category: the main categories, each with its subcategories.
 */
public class ResponseCategoriesList {

    List<MainCategory> data;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<MainCategory> getMainCategories() {
        return data;
    }

    public static class MainCategory {
        int id;
        String name;
        String image_url;
        /**
         * Null when the JSON has no "subcategories" key.
         */
        List<SubCategory> subcategories;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return image_url;
        }

        public List<SubCategory> getSubCategories() {
            return subcategories;
        }

        public static class SubCategory {
            int id;
            String name;
            String image_url;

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
}
