package com.evvenia.gup.mvpBean;

/**
 * How many rows a uid has (num) and, for a single row, its login count (count).
 */
public class PairBean {
    private int num;
    private int count;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
