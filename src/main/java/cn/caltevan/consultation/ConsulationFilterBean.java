package cn.caltevan.consultation;

import java.util.ArrayList;
import java.util.List;

/**
 * The news filter handed to the news page: the chosen category ids and the translate choice
 * (0 all, 1 untranslated, 2 translated).
 */
public class ConsulationFilterBean {
    private List<String> categoryIds = new ArrayList<String>();
    private int isTranslate;

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public int getIsTranslate() {
        return isTranslate;
    }

    public void setIsTranslate(int isTranslate) {
        this.isTranslate = isTranslate;
    }
}
