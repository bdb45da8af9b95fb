/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.tellenia.modules.recommend.entity;

public class MyInfoEntity {
}
