package cn.weltanor.linlitravel.widget.recycler;

import java.util.ArrayList;
import java.util.List;

/**
 * A sortable option with the flags the category popup reads and writes.
 */
public class SortOption
{
    public boolean badged;
    public String extra;
    public String label;
    public boolean selected;

    /**
     * selected always starts false.
     */
    public SortOption(String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
    {
        this.extra = paramString1;
        this.label = paramString2;
        this.badged = paramBoolean2;
    }

    /**
     * Returns a new list on each call, so selection flags are not shared between callers.
     */
    public static List<SortOption> getSortOptions()
    {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(new SortOption(null, "按更新时间", false, false));
        localArrayList.add(new SortOption(null, "按最热关注", false, false));
        localArrayList.add(new SortOption(null, "按所需位置", false, false));
        localArrayList.add(new SortOption(null, "按设计路线", false, false));
        return localArrayList;
    }
}
