package com.tellenia.modules.orderform.entity;

/**
 * @ClassName PersonOrderEntity
 */
public class PersonOrderEntity {

}
