/*
 * Describes every table in the app database as string constants. Each nested class names one
 * table, lists its column names, and builds that table's CREATE TABLE statement from those same
 * constants, so code that reads columns through the constants stays in step with the schema.
 * AppDatabaseHelper runs every getCreateSQL result in onCreate and runs the alarm-task one again
 * in onUpgrade. All tables except the statistics table take the BaseColumns _id column as an
 * auto-incrementing integer key; the statistics table uses a composite key. Each statement starts
 * with CREATE TABLE IF NOT EXISTS, so running it against a file that already has the table does
 * nothing.
 */
package com.tellenia.db;

import android.provider.BaseColumns;

/**
 * 数据库表结构
 */
public class DBConstants {

	/** 主题表结构 */
	public static final class TableTheme implements BaseColumns {
		/**
		 * Every column besides _id is declared TEXT, so the flags, the status and the size are
		 * stored with text affinity: an integer 1 written here reads back as the text '1'.
		 */
		public static final String TABLE_NAME = "t_theme";
		/** 主题名称 */
		public static final String COLUMN_NAME = "name";
		/** 资源地址 */
		public static final String COLUMN_IMG_URL = "imgUrl";
		/** 图片保存路径 */
		public static final String COLUMN_IMG_PATH = "imgPath";
		/** 文件包下载地址 */
		public static final String COLUMN_PACKAGE_URL = "packageUrl";
		/** 文件保存路径 */
		public static final String COLUMN_PACKAGE_PATH = "packagePath";
		/** 使用状态 0:未使用 1:已使用 */
		public static final String COLUMN_USE_STATUS = "useStatus";
		/** 加载状态 0:未加载 1:已加载 */
		public static final String COLUMN_LOAD_STATUS = "loadStatus";
		/** 文件大小 */
		public static final String COLUMN_FILE_SIZE = "size";
		/** 0：开启主题 1：精彩回顾 */
		public static final String COLUMN_STATUS = "status";

		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** 主题名称 */
			+ COLUMN_NAME
			+ " TEXT" + ", "
			/** 资源地址 */
			+ COLUMN_IMG_URL
			+ " TEXT" + ", "
			/** 图片保存路径 */
			+ COLUMN_IMG_PATH
			+ " TEXT" + ", " + COLUMN_PACKAGE_URL
			+ " TEXT" + ", " + COLUMN_PACKAGE_PATH
			+ " TEXT" + ", "
			/** 使用状态 0:未使用 1:已使用 */
			+ COLUMN_USE_STATUS
			+ " TEXT" + ", "
			/** 加载状态 0:未加载 1:已加载 */
			+ COLUMN_LOAD_STATUS
			+ " TEXT" + ", "
			/** 文件大小 */
			+ COLUMN_FILE_SIZE
			+ " TEXT" + ", "
			/** 0：开启主题 1：精彩回顾 */
			+ COLUMN_STATUS
			+ " TEXT" + " )";

		}

	}

	/** 地区表结构 */
	public static final class TableRegion implements BaseColumns {
		/**
		 * Besides the generated _id, rows carry their own id column. Nothing makes id or code
		 * unique, so writing the same region twice stores two rows.
		 */
		public static final String TABLE_NAME = "t_region";
		/** 区域id */
		public static final String COLUMN_ID = "id";
		/** 地区编码 */
		public static final String COLUMN_CODE = "code";
		/** 地区名称 */
		public static final String COLUMN_NAME = "name";
		/** 层级 */
		public static final String COLUMN_LEVEL = "level";
		/** 父级编码 */
		public static final String COLUMN_PARENTCODE = "parentCode";
		/** 贸易中心编号 */
		public static final String COLUMN_BRANCH_NO = "saleBranchNo";
		/** 是否有效 */
		public static final String COLUMN_STATUS = "status";

		/**
		 * level and status are INTEGER, so a numeric string such as '3' is stored as the integer
		 * 3. code and parentCode are TEXT and keep leading zeros, so '0101' stays '0101'.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** 区域id */
			+ COLUMN_ID
			+ " INTEGER" + ", "
			/** 地区编码 */
			+ COLUMN_CODE
			+ " TEXT" + ", "
			/** 地区名称 */
			+ COLUMN_NAME
			+ " TEXT" + ","
			/** 层级 */
			+ COLUMN_LEVEL
			+ " INTEGER" + ","
			/** 父级编码 */
			+ COLUMN_PARENTCODE
			+ " TEXT" + ","
			/** 贸易中心编号 */
			+ COLUMN_BRANCH_NO
			+ " TEXT" + ","
			/** 是否有效 */
			+ COLUMN_STATUS
			+ " INTEGER" + " )";
		}

	}

	/** 国家表结构 */
	public static final class TableCountry implements BaseColumns {
		/**
		 * Neither code nor name is unique, so duplicate countries are kept as separate rows.
		 */
		public static final String TABLE_NAME = "t_country";
		/** 国家名 */
		public static final String COLUMN_NAME = "name";
		/** 国家编码 */
		public static final String COLUMN_CODE = "code";

		/**
		 * code is declared before name, the reverse of the field order, so a SELECT * cursor holds
		 * _id at index 0, code at 1 and name at 2.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** 国家编码 */
			+ COLUMN_CODE
			+ " TEXT" + ", "
			/** 国家名 */
			+ COLUMN_NAME
			+ " TEXT" + " )";
		}

	}

	/** 公司信息表 */
	public static final class TableCompany implements BaseColumns {
		/**
		 * Like the country table, code and name carry no uniqueness constraint.
		 */
		public static final String TABLE_NAME = "t_company";
		/** 公司名称 */
		public static final String COLUMN_NAME = "name";
		/** 公司编码 */
		public static final String COLUMN_CODE = "code";
		/** 是否有效 */
		public static final String COLUMN_STATUS = "status";

		/**
		 * Column order in SELECT * is _id 0, code 1, name 2, status 3. status is INTEGER, so a
		 * written '1' is stored as 1.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** 公司编码 */
			+ COLUMN_CODE
			+ " TEXT" + ", "
			/** 公司名称 */
			+ COLUMN_NAME
			+ " TEXT" + ","
			/** 是否有效 */
			+ COLUMN_STATUS
			+ " INTEGER" + " )";
		}

	}

	/** 我的消息表 */
	public static final class TableMyNews implements BaseColumns {
		/**
		 * COLUMN_CHECK_STATUS maps to a column named read, while the flash-news table uses
		 * checkStatus. COLUMN_IMGURL maps to msgUrl. Queries therefore need this class's constants
		 * rather than a literal shared between tables.
		 */
		public static final String TABLE_NAME = "t_mynews";
		/** ID */
		public static final String COLUMN_ID = "id";
		/** 消息标题 */
		public static final String COLUMN_TITLE = "title";
		/** 消息内容 */
		public static final String COLUMN_IMGURL = "msgUrl";
		/** 评论 */
		public static final String COLUMN_REVIEW = "review";
		/** 卡片id号码 */
		public static final String COLUMN_CODE = "cardCode";
		/** 数据状态 0为无效数据，1为有效* */
		public static final String COLUMN_STATUS = "status";
		/** 创建时间 */
		public static final String COLUMN_CREATE_TIME = "createTime";
		/** 是否查看 */
		public static final String COLUMN_CHECK_STATUS = "read";

		/**
		 * status is TEXT while createTime and read are INTEGER. A status of 1 comes back as '1',
		 * but createTime compares numerically, so createTime > 1000 matches 1500 and not 999.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** ID */
			+ COLUMN_ID
			+ " TEXT" + ", "
			/** 消息标题 */
			+ COLUMN_TITLE
			+ " TEXT" + ", "
			/** 消息内容 */
			+ COLUMN_IMGURL
			+ " TEXT" + ","
			/** 评论 */
			+ COLUMN_REVIEW
			+ " TEXT" + ","
			/** 卡片id号码 */
			+ COLUMN_CODE
			+ " TEXT" + ","
			/** 数据状态 0为无效数据，1为有效* */
			+ COLUMN_STATUS
			+ " TEXT" + ","
			/** 创建时间 */
			+ COLUMN_CREATE_TIME
			+ " INTEGER" + ","
			/** 是否查看 */
			+ COLUMN_CHECK_STATUS
			+ " INTEGER" + " )";

		}

	}

	/** 营销发布 */
	public static final class TableWirelessFlashNews implements BaseColumns {
		/**
		 * Same shape as the message table, plus beginDate and endDate, with the checked flag
		 * stored as TEXT in checkStatus.
		 */
		public static final String TABLE_NAME = "t_wireless";
		/** 信息id */
		public static final String COLUMN_ID = "id";
		/** 信息标题 */
		public static final String COLUMN_TITLE = "title";
		/** 信息内容 */
		public static final String COLUMN_IMGURL = "imgUrl";
		/** 评论数 */
		public static final String COLUMN_REVIEW = "review";
		/** 数据状态 0为无效数据，1为有效* */
		public static final String COLUMN_STATUS = "status";
		/** 开始时间 */
		public static final String COLUMN_DEGIN_DATE = "beginDate";
		/** 结束时间 */
		public static final String COLUMN_END_DATE = "endDate";
		/** 创建时间 */
		public static final String COLUMN_CREATE_TIME = "createTime";
		/** 是否查看 */
		public static final String COLUMN_CHECK_STATUS = "checkStatus";

		/**
		 * beginDate and endDate are TEXT, so range filters compare character by character. They
		 * order correctly only when every value has the same fixed width: '09' < '10', but '9' >
		 * '10'.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** 信息id */
			+ COLUMN_ID
			+ " TEXT" + ", "
			/** 信息标题 */
			+ COLUMN_TITLE
			+ " TEXT" + ", "
			/** 信息内容 */
			+ COLUMN_IMGURL
			+ " TEXT" + ","
			/** 评论数 */
			+ COLUMN_REVIEW
			+ " TEXT" + ","
			/** 数据状态 0为无效数据，1为有效* */
			+ COLUMN_STATUS
			+ " TEXT" + ","
			/** 开始时间 */
			+ COLUMN_DEGIN_DATE
			+ " TEXT" + ","
			/** 结束时间 */
			+ COLUMN_END_DATE
			+ " TEXT" + ","
			/** 创建时间 */
			+ COLUMN_CREATE_TIME
			+ " INTEGER" + ","
			/** 是否查看 */
			+ COLUMN_CHECK_STATUS + " TEXT" + ")";

		}
	}

	/** 营销公告 */
	public static final class TableSalesPromotion implements BaseColumns {
		/**
		 * The field list puts status before the dates, but the statement below declares it last.
		 */
		public static final String TABLE_NAME = "t_sales";
		/** 信息id */
		public static final String COLUMN_ID = "id";
		/** 信息编号 */
		public static final String COLUMN_CODE = "code";
		/** 图片资源名称 */
		public static final String COLUMN_ICON = "icon";
		/** 图片路径 */
		public static final String COLUMN_IMGURL = "imgUrl";
		/** 信息标题 */
		public static final String COLUMN_NAME = "name";
		/** 营销描述 */
		public static final String COLUMN_DESCRIBE = "describe";
		/** 是否查看 */
		public static final String COLUMN_CHECK_STATUS = "checkStatus";
		/** 商品号 */
		public static final String COLUMN_RTODUCTCODE = "productCode";
		/** 商品原价 */
		public static final String COLUMN_PREPRICE = "prePrice";
		/** 营销活动 */
		public static final String COLUMN_POINT = "point";
		/** 信息状态 0为无效数据，1为有效* */
		public static final String COLUMN_STATUS = "status";
		/** 开始时间 */
		public static final String COLUMN_DEGIN_DATE = "beginDate";
		/** 结束时间 */
		public static final String COLUMN_END_DATE = "endDate";

		/**
		 * SELECT * yields _id 0, id 1, code 2, icon 3, imgUrl 4, name 5, describe 6, checkStatus
		 * 7, productCode 8, prePrice 9, point 10, beginDate 11, endDate 12 and status 13. Read
		 * columns by name through getColumnIndex rather than relying on field order.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** 信息id */
			+ COLUMN_ID
			+ " TEXT" + ", "
			/** 信息编号 */
			+ COLUMN_CODE
			+ " TEXT" + ", "
			/** 图片资源名称 */
			+ COLUMN_ICON
			+ " INTEGER" + ", "
			/** 图片路径 */
			+ COLUMN_IMGURL
			+ " INTEGER" + ","
			/** 信息标题 */
			+ COLUMN_NAME
			+ " TEXT" + ","
			/** 营销描述 */
			+ COLUMN_DESCRIBE
			+ " TEXT" + ","
			/** 是否查看 */
			+ COLUMN_CHECK_STATUS
			+ " TEXT" + ","
			/** 商品号 */
			+ COLUMN_RTODUCTCODE
			+ " DOUBLE" + ","
			/** 商品原价 */
			+ COLUMN_PREPRICE
			+ " TEXT" + ","
			/** 营销活动 */
			+ COLUMN_POINT
			+ " TEXT" + ","
			/** 开始时间 */
			+ COLUMN_DEGIN_DATE
			+ " TEXT" + ","
			/** 结束时间 */
			+ COLUMN_END_DATE
			+ " TEXT" + ","
			/** 信息状态 0为无效数据，1为有效* */
			+ COLUMN_STATUS
			+ " INTEGER" + " )";

		}
	}

	/** 修改表信息记录表 */
	public static final class TableTableUpdateInfo implements BaseColumns {
		/**
		 * tableName is not declared unique, so keeping one row per table depends on writers
		 * updating an existing row rather than inserting another.
		 */
		public static final String TABLE_NAME = "t_tableupdateinfo";

		/** 表名 */
		public static final String COLUMN_TABLE_NAME = "tableName";
		/** 最后修改时间 */
		public static final String COLUMN_LAST_UPDATE_TIME = "lastUpdateTime";

		/**
		 * lastUpdateTime is TEXT, so a numeric time written here is stored as its decimal text,
		 * and later comparisons against it are string comparisons.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
			/** 表名 */
			+ COLUMN_TABLE_NAME
			+ " TEXT" + ", "
			/** 最后修改时间 */
			+ COLUMN_LAST_UPDATE_TIME
			+ " TEXT" + " )";

		}
	}

	/** 统计信息表 */
	public static final class TableStatistics implements BaseColumns {
		/**
		 * Implements BaseColumns, so the _ID constant exists, but no _id column is created.
		 * Adapters or queries that expect an _id column will not find one here.
		 */
		public static final String TABLE_NAME = "t_statistics";
		/** 模块名 */
		public static final String COLUMN_MODULE_NAME = "moduleName";
		/** 上传量 */
		public static final String COLUMN_UPLOAD = "upload";
		/** 下载量 */
		public static final String COLUMN_DOWNLOAD = "download";
		/** 最后操作时间 */
		public static final String COLUMN_LAST_OPER_TIME = "lastOperatorTime";
		/** 统计开始时间 */
		public static final String COLUMN_START_STATIC_TIME = "startStaticTime";

		/**
		 * The composite key (moduleName, startStaticTime) rejects a duplicate pair unless a
		 * conflict strategy such as replace is used. For example, ('login','a') and ('login','b')
		 * both insert, but a second ('login','a') fails. SQLite allows NULL in these non-INTEGER
		 * key columns, and a NULL never collides with another row. pk_t2 only names the
		 * constraint.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** 模块名 */
			+ COLUMN_MODULE_NAME + " TEXT" + ", "
			/** 上传量 */
			+ COLUMN_UPLOAD + " INTEGER" + ", "
			/** 下载量 */
			+ COLUMN_DOWNLOAD + " INTEGER" + ","
			/** 最后操作时间 */
			+ COLUMN_LAST_OPER_TIME + " TEXT," + COLUMN_START_STATIC_TIME + " TEXT"
			/** 模块名与统计开始时间为复合主键 */
			+ ", constraint pk_t2 primary key (" + COLUMN_MODULE_NAME + "," + COLUMN_START_STATIC_TIME + ")" + ")";

		}
	}

	/** 商品信息表 */
	public static final class TableProduct implements BaseColumns {
		/**
		 * COLUMN_PRODUCT_ID maps to the column id, which is kept apart from the generated _id.
		 */
		public static final String TABLE_NAME = "t_product";
		/** 商品id */
		public static final String COLUMN_PRODUCT_ID = "id";
		/** 商品名称 */
		public static final String COLUMN_NAME = "name";
		/** 商品图标 */
		public static final String COLUMN_ICON = "icon";
		/** 商品描述 */
		public static final String COLUMN_DESCRIBE = "describe";
		/** 商品旧价格 */
		public static final String COLUMN_OLD_PRICE = "oldPrice";
		/** 商品价格 */
		public static final String COLUMN_PRICE = "price";
		/** 商品库存 */
		public static final String COLUMN_INVENTORY = "inventory";
		/** 是否包邮 */
		public static final String COLUMN_IS_POST_FREE = "isPostFree";
		/** 成交量 */
		public static final String COLUMN_VOLUME_OF_TRADE = "volumeOfTrade";
		/** 星级 */
		public static final String COLUMN_STARS = "stars";
		/** 是否收藏 */
		public static final String COLUMN_FAVORITED = "favorited";
		/** 好评数 */
		public static final String COLUMN_GOOD_COMMENT_NUM = "goodCommentNum";
		/** 中评数 */
		public static final String COLUMN_NORMAL_COMMENT_NUM = "normalCommentNum";
		/** 差评数 */
		public static final String COLUMN_BAD_COMMENT_NUM = "badCommentNum";
		/** 评论标志 */
		public static final String COLUMN_COMMENT_FLAG = "commentFlag";
		/** 商品标签 */
		public static final String COLUMN_TAG = "tag";
		/** 商品栏目id */
		public static final String COLUMN_CATEGORY_ID = "categoryId";
		/** 最后操作时间 */
		public static final String COLUMN_LASTOPERTIME = "lastOperTime";

		public String categoryId;

		/**
		 * Prices and inventory are TEXT, while counts, stars and flags are INTEGER. A plain ORDER
		 * BY price puts '100' before '20'; CAST(price AS REAL) orders it numerically.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			/** _id */
			+ _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT"
			/** 商品id */
			+ ", " + COLUMN_PRODUCT_ID
			+ " TEXT"
			/** 产品名称 */
			+ ", " + COLUMN_NAME
			+ " TEXT"
			/** 产品图标 */
			+ ", " + COLUMN_ICON
			+ " TEXT"
			/** 商品描述 */
			+ ", " + COLUMN_DESCRIBE
			+ " TEXT"
			/** 商品旧价格 */
			+ ", " + COLUMN_OLD_PRICE
			+ " TEXT"
			/** 商品价格 */
			+ ", " + COLUMN_PRICE
			+ " TEXT"
			/** 商品库存 */
			+ ", " + COLUMN_INVENTORY
			+ " TEXT"
			/** 是否包邮 */
			+ ", " + COLUMN_IS_POST_FREE
			+ " INTEGER"
			/** 成交量 */
			+ ", " + COLUMN_VOLUME_OF_TRADE
			+ " INTEGER"
			/** 星级 */
			+ ", " + COLUMN_STARS
			+ " INTEGER"
			/** 是否收藏 */
			+ ", " + COLUMN_FAVORITED
			+ " INTEGER"
			/** 好评数 */
			+ ", " + COLUMN_GOOD_COMMENT_NUM
			+ " INTEGER"
			/** 中评数 */
			+ ", " + COLUMN_NORMAL_COMMENT_NUM
			+ " INTEGER"
			/** 差评数 */
			+ ", " + COLUMN_BAD_COMMENT_NUM
			+ " INTEGER"
			/** 评论标志 */
			+ ", " + COLUMN_COMMENT_FLAG
			+ " INTEGER"
			/** 商品标签 */
			+ ", " + COLUMN_TAG
			+ " INTEGER"
			/** 商品栏目id */
			+ ", " + COLUMN_CATEGORY_ID
			+ " TEXT"
			/** 最后操作时间 */
			+ ", " + COLUMN_LASTOPERTIME
			+ " TEXT )";
		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}
	}

	/** 保存异常消息表结构 */
	public static final class TableLog implements BaseColumns {
		/**
		 * The table name t_ueclog and the time column whenfire differ from the class and field
		 * names, so SQL must go through the constants.
		 */
		public static final String TABLE_NAME = "t_ueclog";

		/** 日志内容 */
		public static final String COLUMN_CONTENT = "content";
		/** 本地日志或者服务器消息 */
		public static final String COLUMN_TYPE = "type";
		/** 消息创建时间 */
		public static final String COLUMN_WHEN = "whenfire";

		/**
		 * type is INTEGER and whenfire is TEXT, so the creation time sorts as text. The // notes
		 * after each piece stay in the Java source.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID // _id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", " + COLUMN_CONTENT + " TEXT" // 日志内容
					+ ", " + COLUMN_TYPE + " INTEGER" // 记录类型
					+ ", " + COLUMN_WHEN + " TEXT" // 创建时间
					+ " )";
		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}
	}

	/** 保存搜索记录表结构 */
	public static final class TableLatelySearch implements BaseColumns {
		/**
		 * keyword carries no uniqueness constraint, so searching the same word twice adds a second
		 * row unless the writer removes or updates the first.
		 */
		public static final String TABLE_NAME = "t_latelySerach";

		/** 搜索关键字 */
		public static final String COLUMN_KEYWORD = "keyword";
		/** 最后操作时间 */
		public static final String COLUMN_LASTOPERTIME = "lastOperTime";

		/**
		 * lastOperTime is INTEGER, so recent searches can be ordered numerically with ORDER BY
		 * lastOperTime DESC.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID // _id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", " + COLUMN_KEYWORD + " TEXT" // 搜索的关键字
					+ ", " + COLUMN_LASTOPERTIME + " INTEGER" // 最后操作的时间
					+ " )";
		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}
	}

	/** 存放账户信息表结构 */
	public static final class TableAccount implements BaseColumns {
		/**
		 * pwd is declared BLOB, so a byte array written to it is stored without any type
		 * conversion. isSavePwd and isSignInAuto are TEXT.
		 */
		public static final String TABLE_NAME = "t_account";

		/** 用户名 */
		public static final String COLUMN_UNAME = "uname";

		/** 密码 */
		public static final String COLUMN_PWD = "pwd";

		/** 是否保存密码 */
		public static final String COLUMN_ISSAVEPWD = "isSavePwd";

		/** 是否自动登录 */
		public static final String COLUMN_ISSIGNINAUTO = "isSignInAuto";

		/** 最后操作时间 */
		public static final String COLUMN_LASTOPERTIME = "lastOperTime";

		/**
		 * SELECT * order is _id, uname, pwd, isSavePwd, isSignInAuto, lastOperTime. Because the
		 * two flags are TEXT, an integer 1 written to either reads back as '1'.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID // _id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", " + COLUMN_UNAME + " TEXT " // 用户名
					+ ", " + COLUMN_PWD + " BLOB" // 密码
					+ ", " + COLUMN_ISSAVEPWD + " TEXT" // 是否保存密码
					+ ", " + COLUMN_ISSIGNINAUTO + " TEXT" // 是否自动登录
					+ ", " + COLUMN_LASTOPERTIME + " INTEGER" // 最后操作的时间
					+ " )";
		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}
	}

	/** 启动图片表 */
	public static final class TableLaunch implements BaseColumns {
		/**
		 * COLUMN_IMG_ID maps to the column code and COLUMN_IMG_PATH to path, so the field names do
		 * not match the stored column names.
		 */
		public static final String TABLE_NAME = "t_launch";

		/** 图片编号 */
		public static final String COLUMN_IMG_ID = "code";

		/** 图片路径 */
		public static final String COLUMN_IMG_PATH = "path";

		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
					/** _id */
					+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + ", "
					/** 图片编号 */
					+ COLUMN_IMG_ID + " TEXT" + ", "
					/** 图片路径 */
					+ COLUMN_IMG_PATH + " TEXT" + " ) ";
		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}

	}

	/** 首页广告 */
	public static final class TableHomeAds implements BaseColumns {
		/**
		 * Same columns as the welcome-ads table, except that COLUMN_URL maps to smallPhoto here
		 * and to bigPhoto there. Code shared between the two tables through COLUMN_URL therefore
		 * reads a different column in each.
		 */
		public static final String TABLE_NAME = "t_homeads";

		/** id */
		public static final String COLUMN_ID = "id";

		/** 图片操作类型 */
		public static final String COLUMN_OPERTYPE = "adType";

		/** 图片路径 */
		public static final String COLUMN_PATH = "path";
		/** 标题 **/
		public static final String COLUMN_adTitle = "adTitle";
		/** 图片的商品编号 **/
		public static final String COLUMN_photoCode = "photoCode";

		/** 图片地址 */
		public static final String COLUMN_photoUrl = "photoUrl";

		/** 顺序 */
		public static final String COLUMN_SORT = "sort";

		/** 图片地址 */
		public static final String COLUMN_URL = "smallPhoto";

		/** 是否发布 */
		public static final String COLUMN_ADSTATUS = "pubStatus";

		/**
		 * SELECT * order is _id, id, adType, path, adTitle, photoCode, photoUrl, sort, smallPhoto,
		 * pubStatus. sort is INTEGER, so ORDER BY sort puts 2 before 10.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
					/** _id */
					+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
					/** ID */
					+ ", " + COLUMN_ID + " TEXT "

					/** 广告类型 */
					+ ", " + COLUMN_OPERTYPE + " INTEGER"

					/** 图片路径 */
					+ ", " + COLUMN_PATH + " TEXT" + ", "
					/** 广告标题 */
					+ COLUMN_adTitle + " TEXT" + ", "
					/** 商品编号 */
					+ COLUMN_photoCode + " TEXT" + ", "
					/** 图片原地址 */
					+ COLUMN_photoUrl + " TEXT" + ", "
					/** 图片顺序 */
					+ COLUMN_SORT + " INTEGER" + ", "
					/** 商品图片地址 */
					+ COLUMN_URL + " TEXT " + ","
					/** 是否发布 */
					+ COLUMN_ADSTATUS + " INTEGER" + " )";

		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}

	}

	/** 欢迎页广告 */
	public static final class TableWelcomeAds implements BaseColumns {
		/**
		 * The columns differ from the home-ads table only in the name behind COLUMN_URL and in
		 * declaration order.
		 */
		public static final String TABLE_NAME = "t_welcomeads";

		/** id */
		public static final String COLUMN_ID = "id";

		/** 图片操作类型 */
		public static final String COLUMN_OPERTYPE = "adType";

		/** 图片路径 */
		public static final String COLUMN_PATH = "path";
		/** 标题 **/
		public static final String COLUMN_adTitle = "adTitle";
		/** 图片的商品编号 **/
		public static final String COLUMN_photoCode = "photoCode";

		/** 图片地址 */
		public static final String COLUMN_photoUrl = "photoUrl";

		/** 顺序 */
		public static final String COLUMN_SORT = "sort";

		/** 图片地址 */
		public static final String COLUMN_URL = "bigPhoto";

		/** 是否发布 */
		public static final String COLUMN_ADSTATUS = "pubStatus";

		/**
		 * bigPhoto is declared right after path, so index 4 in SELECT * is bigPhoto here but
		 * adTitle in the home-ads table. Positions therefore cannot be shared between the two
		 * cursors.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
					/** _id */
					+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
					/** ID */
					+ ", " + COLUMN_ID + " TEXT "

					/** 广告类型 */
					+ ", " + COLUMN_OPERTYPE + " INTEGER"

					/** 图片路径 */
					+ ", " + COLUMN_PATH + " TEXT" + ", "
					/** 商品图片地址 */
					+ COLUMN_URL + " TEXT "
					/** 广告标题 */
					+ "," + COLUMN_adTitle + " TEXT "
					/** 商品编号 */
					+ "," + COLUMN_photoCode + " TEXT "
					/** 图片原地址 */
					+ "," + COLUMN_photoUrl + " TEXT "
					/** 图片顺序 */
					+ "," + COLUMN_SORT + " INTEGER" + ", "
					/** 是否发布 */
					+ COLUMN_ADSTATUS + " INTEGER" + " )";

		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}

	}

	/** 日程提醒表结构 */
	public static final class TableAlarmTask implements BaseColumns {
		/**
		 * Each reminder is one TEXT value in attributeContent, with no other column to filter or
		 * sort by.
		 */
		public static final String TABLE_NAME = "t_alarmTasks";

		/** 任务详情 */
		public static final String COLUMN_ATTRIBUTE_CONTENT = "attributeContent";

		/**
		 * AppDatabaseHelper.onUpgrade also runs this statement and relies on IF NOT EXISTS to
		 * leave an existing table alone. Without that clause, upgrading a file that already has
		 * the table would throw.
		 */
		public static String getCreateSQL() {
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID // _id
					+ " INTEGER PRIMARY KEY AUTOINCREMENT " + ", " + COLUMN_ATTRIBUTE_CONTENT + " TEXT" // 任务详情
					+ ")";
		}

		public static String getAlterSQLOfV2() {
			return "";
		}

		public static String getAlterSQLOfV3() {
			return "";
		}
	}
}
