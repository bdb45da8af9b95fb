/*
 * Holds one account record as five String values set and read through plain accessors, with a
 * matching public label field for each value.
 */
package com.tellenia.modules.order.dao.bean;

public class AccountBean {
    /**
     * Label fields are public, initialised per instance and never read by the accessors, so
     * changing one alters only what a caller reading that field gets.
     */
    public String accountId_ChineseName = "帐户ID";
    public String accountBalance_ChineseName = "帐户余额";
    public String integralBalance_ChineseName = "积分余额";
    public String userName_ChineseName = "帐户名字";
    public String passWord_ChineseName = "帐户密码";

    /**
     * Package-private and null until set; balances are Strings, so the bean does no numeric
     * parsing or checks.
     */
    String accountId;
    String accountBalance;
    String integralBalance;
    String userName;
    String passWord;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getIntegralBalance() {
        return integralBalance;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setIntegralBalance(String integralBalance) {
        this.integralBalance = integralBalance;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
