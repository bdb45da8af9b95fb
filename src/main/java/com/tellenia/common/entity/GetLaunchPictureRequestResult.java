/*
 * Launch picture response with a result, a message, an update time and a data array.
 */
package com.tellenia.common.entity;

/**
 * LaunchPictureEntity here is a type parameter that hides the class of that name.
 */
public class GetLaunchPictureRequestResult<LaunchPictureEntity> extends Entity {

    private static final long serialVersionUID = 1L;

    public LaunchPictureEntity[] data;

    public String lastUpdateTime;
    /** 返回的信息 */
    public String msg;

    public String result;
}
