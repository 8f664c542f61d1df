/*
 * Holds a total count and a list of GenernalUser rows. total is set separately, so it need not
 * match rows.size(), and rows stays null until it is set.
 */
package cn.weltanor.linlitravel.domain;

import com.easemob.easeui.domain.GenernalUser;

import java.util.List;

/**
 * 推荐用户的对象
 */
public class RecommendPerson {


    private int total;
    private List<GenernalUser> rows;

    public List<GenernalUser> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<GenernalUser> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
