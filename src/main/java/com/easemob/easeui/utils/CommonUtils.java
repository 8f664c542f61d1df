package com.easemob.easeui.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * Groups the items by the key groupBy gives each; the groups keep the order in which their
     * keys first appear in the list, and the items their order in the list.
     */
    public static <T, D> Map<T, List<D>> group(List<D> list, GroupBy<T> groupBy) {
        Map<T, List<D>> result = new LinkedHashMap<T, List<D>>();
        for (D item : list) {
            T key = groupBy.groupby(item);
            List<D> group = result.get(key);
            if (group == null) {
                group = new ArrayList<D>();
                result.put(key, group);
            }
            group.add(item);
        }
        return result;
    }

    public interface GroupBy<T> {
        T groupby(Object obj);

        int compare(Object o1, Object o2);
    }
}
