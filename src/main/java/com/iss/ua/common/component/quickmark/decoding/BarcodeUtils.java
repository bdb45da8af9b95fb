/*
 * Sorts a ZXing barcode format name into 1D, 2D or other by converting it to the BarcodeFormat
 * enum and switching on it.
 */
package com.iss.ua.common.component.quickmark.decoding;

import com.google.zxing.BarcodeFormat;

/**
 * 条形码工具类
 * 
 */
public class BarcodeUtils {

	public static final int BARCODE_TYPE_OTHER = 0;

	/**
	 * 一维码
	 */
	public static final int BARCODE_TYPE_1D = 1;

	/**
	 * 二维码
	 */
	public static final int BARCODE_TYPE_2D = 2;

	/**
	 * Kept as the result only for an enum constant that no case matches.
	 */
	public static final int BARCODE_TYPE_UNKNOW = -1;

	/**
	 * 判断一个条形码类型是几维的
	 * 
	 * @param barcodeFormat 条形码格式名称
	 * @return 条形码类型
	 */
	public static int getBarcodeType(String barcodeFormat){
		int type = BARCODE_TYPE_UNKNOW;

		// valueOf needs the exact constant name, such as "QR_CODE". Any other name throws
		// IllegalArgumentException and null throws NullPointerException, so no UNKNOW value is
		// returned for bad input.
		BarcodeFormat test = BarcodeFormat.valueOf(barcodeFormat);
		switch (test) {
		case AZTEC:
			type = BARCODE_TYPE_2D;
			break;
		case CODABAR:
			type = BARCODE_TYPE_1D;
			break;
		case CODE_39:
			type = BARCODE_TYPE_1D;
			break;
		case CODE_93:
			type = BARCODE_TYPE_1D;
			break;
		case CODE_128:
			type = BARCODE_TYPE_1D;
			break;
		case DATA_MATRIX:
			type = BARCODE_TYPE_2D;
			break;
		case EAN_8:
			type = BARCODE_TYPE_1D;
			break;
		case EAN_13:
			type = BARCODE_TYPE_1D;
			break;
		case ITF:
			type = BARCODE_TYPE_1D;
			break;

		case MAXICODE:
			type = BARCODE_TYPE_2D;
			break;

		case PDF_417:
			type = BARCODE_TYPE_OTHER;
			break;

		case QR_CODE:
			type = BARCODE_TYPE_2D;
			break;

		case RSS_14:
			type = BARCODE_TYPE_OTHER;
			break;
		case RSS_EXPANDED:
			/**
			 * 对rss14的范围进行扩展
			 */
			type = BARCODE_TYPE_OTHER;
			break;

		case UPC_A:
			type = BARCODE_TYPE_1D;
			break;
		case UPC_E:
			/**
			 * UPC EAN 条形码的另外一个子集，其数据区域经过了压缩处理
			 */
			type = BARCODE_TYPE_1D;
			break;
		case UPC_EAN_EXTENSION:
			/**
			 * 是由 UPC 或 EAN 条形码衍生，用来存储追加的一些信息。
			 */
			type = BARCODE_TYPE_OTHER;
			break;

		}
		return type;
	}
}
