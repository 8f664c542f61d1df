/*
 * Plain option record with a label, an extra value, and selected and badged flags, plus a factory
 * for the fixed list of four sort choices.
 */
package cn.weltanor.linlitravel.widget.recycler;

import java.util.ArrayList;
import java.util.List;

public class SortOption
{
    public boolean badged;
    public String extra;
    public String label;
    public boolean selected;

    public SortOption(String extra, String label, boolean selected, boolean badged)
    {
        this.extra = extra;
        this.label = label;
        this.badged = badged;
    }

    public static List<SortOption> getSortOptions()
    {
        // None of the four options has an extra value, and none starts selected or badged.
        ArrayList options = new ArrayList();
        options.add(new SortOption(null, "按更新时间", false, false));
        options.add(new SortOption(null, "按最热关注", false, false));
        options.add(new SortOption(null, "按所需位置", false, false));
        options.add(new SortOption(null, "按设计路线", false, false));
        return options;
    }
}
