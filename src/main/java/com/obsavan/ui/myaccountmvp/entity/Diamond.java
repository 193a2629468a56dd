package com.obsavan.ui.myaccountmvp.entity;

/**
 * One purchase option: a money amount and a count, fixed at construction, plus a select flag,
 * which is the only value that can change afterwards.
 */
public class Diamond {
    private int money;
    private int num;
    private boolean select;

    public int getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Diamond(int money, int num, boolean select) {
       this.money = money;
       this.num = num;
       this.select = select;
    }
}
