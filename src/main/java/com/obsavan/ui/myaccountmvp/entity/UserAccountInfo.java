/*
 * Groups two read-only holders: AccountInfo with total and expenditure voucher counts, and SetInfo
 * with a single voucher count.
 */
package com.obsavan.ui.myaccountmvp.entity;

public class UserAccountInfo {

    /**
     * Static, so it can be created without an outer UserAccountInfo.
     */
    public static class AccountInfo {
        private int totalVoucher;
        private int expenditureVoucher;

        public int getTotalVoucher() {
            return totalVoucher;
        }

        public int getExpenditureVoucher() {
            return expenditureVoucher;
        }
    }

    public static class SetInfo {
        private int voucherCount;

        public int getVoucherCount() {
            return voucherCount;
        }
    }
}
