/*
 * Defines the names a content provider layer uses for six order-module tables: one authority, a
 * base content URI, six table names, and for each table a public class holding its CONTENT_URI
 * plus a protected interface of column-name strings. Each table class implements both Android's
 * BaseColumns and its own column interface. A caller therefore reads every column constant,
 * including the inherited _ID and _COUNT, through the table class, e.g. AccountTable.USER_NAME or
 * AccountTable._ID. Nothing is held beyond these constant strings and the URIs built once when the
 * class is initialised.
 */
package com.tellenia.modules.order.dao.base;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 数据库表结构
 *
 */
public final class DBTableDescribe {

    /**
     * Authority part of every content URI built here; Android's ContentResolver routes a URI to
     * the provider registered under the same authority, so this string has to match that
     * registration or no provider is found for any of the six CONTENT_URI values.
     */
    public static final String AUTHORITY = "DBContentProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Table names double as the last path segment of each CONTENT_URI, so changing one also
     * changes that table's URI.
     */
    public static final String PRODUCT_CLASS_TABLE = "product_class";

    public static final String PRODUCT_SHOPPINGCAR_STORE_UP_TABLE = "product_shoppingcar_store_up";
    
    public static final String PROMOTION_DELIVER_ORDER_PRODUCT_TABLE = "promotion_deliver_order_product";

    public static final String ACCOUNT_TABLE = "account";

    public static final String DELIVER_TABLE = "deliver";

    public static final String ORDER_FORM_TABLE = "order_form";

    public static final class AccountTable implements BaseColumns, AccountColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, ACCOUNT_TABLE);
    }

    /**
     * Fields in an interface are implicitly public static final; the interface itself is
     * protected, and since the outer class is final, code outside this package reaches these names
     * only through the public AccountTable.
     */
    protected interface AccountColumns {
        String ACCOUNT_ID = "account_id";
        String ACCOUNT_BALANCE = "account_balance";
        String INTEGRAL_BALANCE = "integral_balance";
        String USER_NAME = "user_name";
        String PASS_WORD = "pass_word";
    }

    public static final class DeliverTable implements BaseColumns, DeliverColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, DELIVER_TABLE);
    }

    /**
     * Shares the string card_number with OrderFormColumns.CARD_NUMBER and deliver_id with
     * OrderFormColumns.DELIVER_ID; the constants are separate, so renaming one leaves the other
     * unchanged.
     */
    protected interface DeliverColumns {
        String DELIVER_ID = "deliver_id";
        String DELIVER_WAY_CODE = "deliver_way_code";
        String DELIVER_WAY = "deliver_way";
        String DELIVERADDRESS = "deliveraddress";
        String CARD_NUMBER = "card_number";
        String I_D_CARD_NUMBER = "i_d_card_number";
        String NAME = "name";
        String AUTHOR_CODE = "author_code";
        String EFFECT_TIME = "effect_time";
        String MOBILE_PHONE = "mobile_phone";
        String PHONE = "phone";
        String IS_DEFAULTADDRESS = "is_defaultaddress";
    }

    public static final class OrderFormTable implements BaseColumns, OrderFormColumns {
        public static final Uri CONTENT_URI = Uri
                .withAppendedPath(AUTHORITY_URI, ORDER_FORM_TABLE);
    }

    protected interface OrderFormColumns {
        String ORDER_ID = "order_id";
        String ORDER_MAN_I_D = "order_man_i_d";
        String ORDER_TYPE = "order_type";
        String ORDER_DATE = "order_date";
        String CARD_NUMBER = "card_number";
        String ORDER_MAN_NAME = "order_man_name";
        String ORDER_MAN_NAME_DEGREE = "order_man_name_degree";
        String ORDER_MAN_PHONE = "order_man_phone";
        String DELIVER_ID = "deliver_id";
        String PRODUCT_TOTAL_PRICE = "product_total_price";
        String PRODUCT_TOTAL_INTEGRATE = "product_total_integrate";
        String DELIVER_PRICE = "deliver_price";
        String ORDER_STATE = "order_state";
    }

    public static final class ProductClassTable implements BaseColumns, ProductClassColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
                PRODUCT_CLASS_TABLE);
    }

    /**
     * Shares product_class_id, product_class_name and status with
     * ProductShoppingcarStoreUpColumns, which defines its own copies of those constants.
     */
    protected interface ProductClassColumns {
        String PRODUCT_CLASS_IN_WHERE = "product_class_in_where";
        String PRODUCT_CLASS_ID = "product_class_id";
        String PRODUCT_CLASS_NAME = "product_class_name";
        String PRODUCT_CLASS_PIC = "product_class_pic";
        String PRODUCT_CLASS_NAME_PIC = "product_class_name_pic";
        String STATUS = "status";
        String PRODUCT_CLASS_PIC_SUMMER = "product_class_pic_summer";
        String PRODUCT_CLASS_PIC_AUTUMN = "product_class_pic_autumn";
        String PRODUCT_CLASS_PIC_WINNER = "product_class_pic_winner";
    }

    public static final class ProductShoppingcarStoreUpTable implements BaseColumns,
            ProductShoppingcarStoreUpColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
                PRODUCT_SHOPPINGCAR_STORE_UP_TABLE);
    }

    protected interface ProductShoppingcarStoreUpColumns {
        String PRODUCT_CLASS_ID = "product_class_id";
        String PRODUCT_ID = "product_id";
        String PROMOTION_ID = "promotion_id";
        String PRODUCT_STYPE = "product_stype";
        String PRODUCT_NAME = "product_name";
        String PRODUCT_PRICE = "product_price";
        String PRODUCT_PREFERENTIAL_PRICE = "product_preferential_price";
        String PRODUCT_INFO = "product_info";
        String PRODUCT_INTEGRATE = "product_integrate";
        String IS_GIFT = "is_gift";
        String BUY_UNIT = "buy_unit";
        String IS_PROMOTION = "is_promotion";
        String PRODUCT_DISCOUNT = "product_discount";
        String ONLINE_RECOMMEND_PRICE = "online_recommend_price";
        String PERSON_BUY_PRICE = "person_buy_price";
        String PRODUCT_PIC = "product_pic";
        String PRODUCT_SMAL_PIC = "product_smal_pic";
        String MAX_BUY_NUMBER = "max_buy_number";
        String BUY_NUMBER = "buy_number";
        String IS_IN_SHOPPING_CAR = "is_in_shopping_car";
        String IS_STORE_UP = "is_store_up";
        String INVENTORY_NUMBER = "inventory_number";
        String STATUS = "status";
        String PRODUCT_CLASS_NAME = "product_class_name";

    }
    
    public static final class PromotionDeliverOrderProductTable implements BaseColumns,PromotionDeliverOrderProductColumns{
    	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,PROMOTION_DELIVER_ORDER_PRODUCT_TABLE);
    }
    
    /**
     * Reuses product_id, product_stype, product_name, product_pic, product_price,
     * product_integrate and buy_number from ProductShoppingcarStoreUpColumns, and order_id and
     * product_total_price as strings also found in OrderFormColumns.
     */
    protected interface PromotionDeliverOrderProductColumns{
    	String PRODUCT_ID = "product_id";
    	String PRODUCT_STYPE = "product_stype";
    	String PRODUCT_NAME = "product_name";
    	String PRODUCT_PIC = "product_pic";
    	String PRODUCT_PRICE = "product_price";
    	String PRODUCT_TOTAL_PRICE = "product_total_price";
    	String PRODUCT_INTEGRATE = "product_integrate";
    	String IS_PROMOTION_PRODUCT = "is_promotion_product";
    	String IS_DELIVER_PRODUCT = "is_deliver_product";
    	String CAN_BUY_NUMBER = "can_buy_number";
    	String BUY_NUMBER = "buy_number";
    	String ORDER_ID = "order_id";
    }
}
