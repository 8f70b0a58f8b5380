/*
 * A serializable category entry holding an id, a display name and a chosen flag, with a
 * no-argument constructor and one that sets all three fields.
 */
package cn.caltevan.consultation;

import java.io.Serializable;

/**
 * A news category in the filter; check marks it as chosen.
 */
public class CategorysBean implements Serializable {
    private String category_id;
    private String category_name;
    private boolean check;

    /**
     * Leaves both strings null and check false until the setters are called.
     */
    public CategorysBean() {
    }

    public CategorysBean(String category_id, String category_name, boolean check) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.check = check;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
