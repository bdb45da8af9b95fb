/*
 * Parity checks on a boxed Integer, both based on the remainder after division by two.
 */
package com.tellenia.common.utils;

/**
 * 数学计算相关的工具类
 */
public class MathUtil {
    
    /**
     * 判断整数是否为奇数
     */
    public static boolean isOdd(Integer number) {
        // Comparing with != 0 instead of == 1 keeps negatives right: -3 % 2 is -1, so -3 counts as
        // odd.
        if (number % 2 != 0) {
            return true;
        }
        
        return false;
    }
    
    /**
     * 判断整数是否为偶数
     */
    public static boolean isEven(Integer number) {
        if (number % 2 == 0) {
            return true;
        }
        
        return false;
    }
    
}
