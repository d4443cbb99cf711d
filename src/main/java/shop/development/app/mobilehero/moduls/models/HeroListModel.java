/*
 * Sample hero entry for list display. Every instance gets the same placeholder owner and a skill
 * with a random hourly flag and a random price.
 */
package shop.development.app.mobilehero.moduls.models;

import java.io.Serializable;
import java.util.Random;

public class HeroListModel implements Serializable{

    private User owner;
    private SkillModel skill;

    public HeroListModel() {
        owner = new User();
        owner.setFirstName("John");
        owner.setLastName("Doe");
        owner.setAvatarUrl("http://images.example/avatar.jpg");
        Random r = new Random();
        skill = new SkillModel();
        skill.setHourly(r.nextBoolean());
        // nextInt(15) yields 0 to 14, so the price falls between 65 and 79.
        skill.setPrice(r.nextInt(15) + 65);
    }

    public User getOwner() {
        return owner;
    }

    public SkillModel getSkill() {
        return skill;
    }
}
