/*
 * Reads and writes rows of the account table through the ContentResolver at
 * DBTableDescribe.AccountTable.CONTENT_URI. All five columns (account_id, account_balance,
 * integral_balance, user_name, pass_word) are written and read as strings taken from, or copied
 * into, AccountBean. Inserts and updates build the same ContentValues map. Deletes target one
 * account_id or every row. Each query method filters on a single column with a bound "?" argument,
 * or on none. It requests the same five-column projection and turns every row into a new
 * AccountBean. The only state is the resolver, which is fetched once from the Context in the
 * constructor.
 */
package com.tellenia.modules.order.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tellenia.modules.order.dao.base.DBTableDescribe;
import com.tellenia.modules.order.dao.bean.AccountBean;

import java.util.ArrayList;
import java.util.List;

public class AccountDBContentResolver
{
    public final static String FALSE = "0";
    public final static String TRUE = "1";
    /**
     * Every method in this class goes through this one resolver, taken from the Context passed to
     * the constructor.
     */
    private ContentResolver resolver;

    public AccountDBContentResolver(Context context)
    {
        resolver = context.getContentResolver();
    }

    public void insert(AccountBean account)
    {
        // The keys must match the table's column names. They are the same five names that the
        // query methods use in their projection.
        ContentValues values = new ContentValues();
        values.put("account_id",
                account.getAccountId());
        values.put("account_balance",
                account.getAccountBalance());
        values.put("integral_balance",
                account.getIntegralBalance());
        values.put("user_name",
                account.getUserName());
        values.put("pass_word",
                account.getPassWord());
        // The Uri returned by insert is discarded, so callers cannot tell from this method whether
        // a row was added.
        resolver.insert(DBTableDescribe.AccountTable.CONTENT_URI, values);
    }

    public int update(AccountBean account)
    {
        // All five columns are rewritten, including account_id. Its new value equals the selection
        // argument, so the key itself does not change.
        ContentValues values = new ContentValues();
        values.put("account_id",
                account.getAccountId());
        values.put("account_balance",
                account.getAccountBalance());
        values.put("integral_balance",
                account.getIntegralBalance());
        values.put("user_name",
                account.getUserName());
        values.put("pass_word",
                account.getPassWord());
        int result = 0;
        // The account id is bound to the "?" placeholder rather than written into the clause, so
        // quotes in the id do not change the statement. The return is the provider's count of
        // changed rows, which is 0 when no row has that id.
        result = resolver.update(DBTableDescribe.AccountTable.CONTENT_URI,
                values, "account_id=?",
                new String[]
                { account.getAccountId() });
        return result;
    }

    public int deleteAccount(String _ACCOUNT_ID)
    {
        int result = 0;
        // Removes the rows whose account_id equals the argument and returns the provider's count,
        // 0 if none matched.
        result = resolver.delete(DBTableDescribe.AccountTable.CONTENT_URI,
                "account_id=?", new String[]
                { _ACCOUNT_ID });
        return result;
    }

    public int clearAccount()
    {
        int result = 0;
        // A null selection with null arguments applies to the whole table, so every account row is
        // deleted. The returned count is the number removed.
        result = resolver.delete(DBTableDescribe.AccountTable.CONTENT_URI,
                null, null);
        return result;
    }

    public List<AccountBean> queryAccountByAccountId(String _ACCOUNT_ID)
    {
        // The caller always gets a list, never null. It is empty when the provider returns no
        // cursor or no rows.
        List<AccountBean> list = new ArrayList<AccountBean>();
        Cursor cursor = resolver.query(
                DBTableDescribe.AccountTable.CONTENT_URI, new String[]
                { "account_id",
                        "account_balance",
                        "integral_balance",
                        "user_name",
                        "pass_word" }, "account_id=?", new String[]
        { _ACCOUNT_ID }, null);
        // The resolver can return a null cursor, for example when no provider serves the URI. In
        // that case the empty list is returned as is.
        if (cursor != null)
        {
            // moveToFirst returns false on an empty result, so column indexes are looked up only
            // when there is at least one row.
            if (cursor.moveToFirst())
            {
                // The indexes are resolved once per cursor instead of once per row. The projection
                // above asks for each of these names.
                int accountIdIndex = cursor
                        .getColumnIndex("account_id");
                int accountBalanceIndex = cursor
                        .getColumnIndex("account_balance");
                int intergralBalanceIndex = cursor
                        .getColumnIndex("integral_balance");
                int userNameIndex = cursor
                        .getColumnIndex("user_name");
                int passWordIndex = cursor
                        .getColumnIndex("pass_word");

                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row, which must be read before moveToNext.
                do
                {
                    String accountId = cursor.getString(accountIdIndex);
                    String accountBalance = cursor
                            .getString(accountBalanceIndex);
                    String intergralBalance = cursor
                            .getString(intergralBalanceIndex);
                    String userName = cursor.getString(userNameIndex);
                    String passWord = cursor.getString(passWordIndex);

                    AccountBean account = new AccountBean();
                    account.setAccountId(accountId);
                    account.setAccountBalance(accountBalance);
                    account.setIntegralBalance(intergralBalance);
                    account.setUserName(userName);
                    account.setPassWord(passWord);
                    list.add(account);
                }
                while (cursor.moveToNext());
            }
            // The cursor is closed on both the empty and the non-empty path, before the list is
            // returned.
            cursor.close();
        }
        return list;
    }

    /**
     * Matches account_balance against the string argument. For example, "100" returns every
     * account whose stored balance equals 100. Because several accounts can share a balance, the
     * list may hold more than one entry.
     */
    public List<AccountBean> queryAccountByAccountBalance(
            String _ACCOUNT_BALANCE)
    {
        List<AccountBean> list = new ArrayList<AccountBean>();
        Cursor cursor = resolver.query(
                DBTableDescribe.AccountTable.CONTENT_URI, new String[]
                { "account_id",
                        "account_balance",
                        "integral_balance",
                        "user_name",
                        "pass_word" },
                "account_balance=?",
                new String[]
                { _ACCOUNT_BALANCE }, null);
        // Same null and empty handling as the account id query: an empty list is returned when
        // there is no cursor or no row.
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int accountIdIndex = cursor
                        .getColumnIndex("account_id");
                int accountBalanceIndex = cursor
                        .getColumnIndex("account_balance");
                int intergralBalanceIndex = cursor
                        .getColumnIndex("integral_balance");
                int userNameIndex = cursor
                        .getColumnIndex("user_name");
                int passWordIndex = cursor
                        .getColumnIndex("pass_word");

                do
                {
                    String accountId = cursor.getString(accountIdIndex);
                    String accountBalance = cursor
                            .getString(accountBalanceIndex);
                    String intergralBalance = cursor
                            .getString(intergralBalanceIndex);
                    String userName = cursor.getString(userNameIndex);
                    String passWord = cursor.getString(passWordIndex);

                    AccountBean account = new AccountBean();
                    account.setAccountId(accountId);
                    account.setAccountBalance(accountBalance);
                    account.setIntegralBalance(intergralBalance);
                    account.setUserName(userName);
                    account.setPassWord(passWord);
                    list.add(account);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Matches integral_balance against the string argument. Duplicates are expected, so every
     * matching row becomes its own AccountBean in provider order.
     */
    public List<AccountBean> queryAccountByIntegralBalance(
            String _INTERGRAL_BALANCE)
    {
        List<AccountBean> list = new ArrayList<AccountBean>();
        Cursor cursor = resolver.query(
                DBTableDescribe.AccountTable.CONTENT_URI, new String[]
                { "account_id",
                        "account_balance",
                        "integral_balance",
                        "user_name",
                        "pass_word" },
                "integral_balance=?",
                new String[]
                { _INTERGRAL_BALANCE }, null);
        // A null cursor skips straight to returning the empty list.
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int accountIdIndex = cursor
                        .getColumnIndex("account_id");
                int accountBalanceIndex = cursor
                        .getColumnIndex("account_balance");
                int intergralBalanceIndex = cursor
                        .getColumnIndex("integral_balance");
                int userNameIndex = cursor
                        .getColumnIndex("user_name");
                int passWordIndex = cursor
                        .getColumnIndex("pass_word");

                do
                {
                    String accountId = cursor.getString(accountIdIndex);
                    String accountBalance = cursor
                            .getString(accountBalanceIndex);
                    String intergralBalance = cursor
                            .getString(intergralBalanceIndex);
                    String userName = cursor.getString(userNameIndex);
                    String passWord = cursor.getString(passWordIndex);

                    AccountBean account = new AccountBean();
                    account.setAccountId(accountId);
                    account.setAccountBalance(accountBalance);
                    account.setIntegralBalance(intergralBalance);
                    account.setUserName(userName);
                    account.setPassWord(passWord);
                    list.add(account);
                }
                while (cursor.moveToNext());
            }
            // The cursor is released before returning, whether or not any row was read.
            cursor.close();
        }
        return list;
    }

    /**
     * Finds accounts by user_name using exact equality through a bound argument. The list may hold
     * several entries if more than one row shares the name.
     */
    public List<AccountBean> queryAccountByUserName(String _USER_NAME)
    {
        List<AccountBean> list = new ArrayList<AccountBean>();
        Cursor cursor = resolver.query(
                DBTableDescribe.AccountTable.CONTENT_URI, new String[]
                { "account_id",
                        "account_balance",
                        "integral_balance",
                        "user_name",
                        "pass_word" },
                "user_name=?", new String[]
                { _USER_NAME }, null);
        if (cursor != null)
        {
            // An empty result leaves the list empty and goes straight to closing the cursor.
            if (cursor.moveToFirst())
            {
                int accountIdIndex = cursor
                        .getColumnIndex("account_id");
                int accountBalanceIndex = cursor
                        .getColumnIndex("account_balance");
                int intergralBalanceIndex = cursor
                        .getColumnIndex("integral_balance");
                int userNameIndex = cursor
                        .getColumnIndex("user_name");
                int passWordIndex = cursor
                        .getColumnIndex("pass_word");

                do
                {
                    String accountId = cursor.getString(accountIdIndex);
                    String accountBalance = cursor
                            .getString(accountBalanceIndex);
                    String intergralBalance = cursor
                            .getString(intergralBalanceIndex);
                    String userName = cursor.getString(userNameIndex);
                    String passWord = cursor.getString(passWordIndex);

                    AccountBean account = new AccountBean();
                    account.setAccountId(accountId);
                    account.setAccountBalance(accountBalance);
                    account.setIntegralBalance(intergralBalance);
                    account.setUserName(userName);
                    account.setPassWord(passWord);
                    list.add(account);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Matches pass_word by exact equality with the bound argument. Every row whose stored value
     * equals the argument is returned.
     */
    public List<AccountBean> queryAccountByPassWord(String _PASS_WORD)
    {
        List<AccountBean> list = new ArrayList<AccountBean>();
        Cursor cursor = resolver.query(
                DBTableDescribe.AccountTable.CONTENT_URI, new String[]
                { "account_id",
                        "account_balance",
                        "integral_balance",
                        "user_name",
                        "pass_word" },
                "pass_word=?", new String[]
                { _PASS_WORD }, null);
        if (cursor != null)
        {
            // When nothing matches, no columns are read and the returned list is empty.
            if (cursor.moveToFirst())
            {
                int accountIdIndex = cursor
                        .getColumnIndex("account_id");
                int accountBalanceIndex = cursor
                        .getColumnIndex("account_balance");
                int intergralBalanceIndex = cursor
                        .getColumnIndex("integral_balance");
                int userNameIndex = cursor
                        .getColumnIndex("user_name");
                int passWordIndex = cursor
                        .getColumnIndex("pass_word");

                do
                {
                    String accountId = cursor.getString(accountIdIndex);
                    String accountBalance = cursor
                            .getString(accountBalanceIndex);
                    String intergralBalance = cursor
                            .getString(intergralBalanceIndex);
                    String userName = cursor.getString(userNameIndex);
                    String passWord = cursor.getString(passWordIndex);

                    AccountBean account = new AccountBean();
                    account.setAccountId(accountId);
                    account.setAccountBalance(accountBalance);
                    account.setIntegralBalance(intergralBalance);
                    account.setUserName(userName);
                    account.setPassWord(passWord);
                    list.add(account);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * With a null selection and null arguments, every row of the table is returned. The sort order
     * is null, so row order is whatever the provider gives.
     */
    public List<AccountBean> queryAllAccount()
    {
        List<AccountBean> list = new ArrayList<AccountBean>();
        Cursor cursor = resolver.query(
                DBTableDescribe.AccountTable.CONTENT_URI, new String[]
                { "account_id",
                        "account_balance",
                        "integral_balance",
                        "user_name",
                        "pass_word" }, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int accountIdIndex = cursor
                        .getColumnIndex("account_id");
                int accountBalanceIndex = cursor
                        .getColumnIndex("account_balance");
                int intergralBalanceIndex = cursor
                        .getColumnIndex("integral_balance");
                int userNameIndex = cursor
                        .getColumnIndex("user_name");
                int passWordIndex = cursor
                        .getColumnIndex("pass_word");

                // Each pass builds a new AccountBean, so entries in the returned list never share
                // an instance.
                do
                {
                    String accountId = cursor.getString(accountIdIndex);
                    String accountBalance = cursor
                            .getString(accountBalanceIndex);
                    String intergralBalance = cursor
                            .getString(intergralBalanceIndex);
                    String userName = cursor.getString(userNameIndex);
                    String passWord = cursor.getString(passWordIndex);

                    AccountBean account = new AccountBean();
                    account.setAccountId(accountId);
                    account.setAccountBalance(accountBalance);
                    account.setIntegralBalance(intergralBalance);
                    account.setUserName(userName);
                    account.setPassWord(passWord);
                    list.add(account);
                }
                while (cursor.moveToNext());
            }
            // Closing here frees the cursor once all rows have been copied into the list.
            cursor.close();
        }
        return list;
    }

}
